/*
 * In a new JVM on the file store RecordsTest created, checks that there are still seven records
 * and that the settings store reads "0" as its first and seventh values.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Run by RecordsTest as the phone's next start. */
public class RecordsAtNextStart {

	@Test
	public void theSevenRecordsAreReadBack() throws Exception {
		Phone.start(Phone.closedPort(), Phone.storedAs(RecordsTest.STORE));
		SettingsStore store = (SettingsStore) Phone.field("scoreStore");
		assertEquals(7, Phone.store().getNumRecords());
		assertEquals("0", store.firstValue);
		assertEquals("0", store.seventhValue);
	}
}
