/*
 * Starts on an emptied file store and checks that the first start writes records 1 to 7 as "0",
 * then restarts in a new JVM to read them back.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecordsTest {

	static final String STORE = "RecordsTest";

	@Test
	public void firstStartWritesSevenZeroesAndTheNextReadsThem() throws Exception {
		Phone.eraseStore(STORE);
		Phone.start(Phone.closedPort(), Phone.storedAs(STORE));
		assertEquals(7, Phone.store().getNumRecords());
		for (int id = 1; id <= 7; id++) {
			assertEquals("0", Phone.record(id));
		}
		Phone.nextStart(RecordsAtNextStart.class);
	}
}
