import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {

	/**
	 * The store is opened, or created, with the object. This is why the constructor declares
	 * RecordStoreException.
	 */
	private RecordStore recordStore = RecordStore.openRecordStore("check11", true);

	String firstValue;
	String secondValue;
	String thirdValue;
	String fourthValue;
	String fifthValue;
	String sixthValue;
	String seventhValue;

	public SettingsStore() throws RecordStoreException {
	}

	/**
	 * Description : Writes data to recordStore Parameters : the new value and
	 * the id of the record to change Output : none Interface used : None
	 */
	public final void writeRecord(String record, int key) {
		try {
			// Record IDs start at 1, so a next ID above 1 means records were added before. On a
			// fresh store this write does nothing, and key must be an existing record ID.
			if (recordStore.getNextRecordID() > 1) {
				System.out.println("third");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				// writeUTF puts a two-byte length before the text, which readUTF in loadValues
				// expects. For example, "0" is stored as 3 bytes.
				dos.writeUTF(record); // write the data into the stream
				dos.flush();
				byte[] data = baos.toByteArray();

				recordStore.setRecord(key, data, 0, data.length);
				dos.close();
				baos.close();
			}
		} catch (Exception e) {
			// Checked exceptions leave unchanged, without being wrapped or declared.
			throw sneakyThrow(e);
		}// end of catch
	}

	/**
	 * Description : Loads the values from recordStore, or stores "0" for each
	 * value when recordStore is empty Parameters : none Output : none
	 */
	public final void loadValues() {
		try {
			if (recordStore.getNextRecordID() > 1) {
				System.out.println("Paaji printing ho gayi..");
				// Record IDs 1 to 7 map to the seven fields in order. Any later records are read
				// but their values are not kept.
				for (int recordId = 1; recordId < recordStore.getNextRecordID(); recordId++) {
					ByteArrayInputStream bais = new ByteArrayInputStream(
							recordStore.getRecord(recordId));
					DataInputStream dis = new DataInputStream(bais);

					if (recordId == 1)
						firstValue = dis.readUTF();
					if (recordId == 2)
						secondValue = dis.readUTF();
					if (recordId == 3)
						thirdValue = dis.readUTF();
					if (recordId == 4)
						fourthValue = dis.readUTF();
					if (recordId == 5)
						fifthValue = dis.readUTF();
					if (recordId == 6)
						sixthValue = dis.readUTF();
					if (recordId == 7)
						seventhValue = dis.readUTF();

				}
			} else {
				firstValue = "0";
				secondValue = "0";
				thirdValue = "0";
				fourthValue = "0";
				fifthValue  = "0";
			    sixthValue  = "0";
			    seventhValue= "0";
				
				/*
				 * Write values for preference firstValue
				 */
							System.out.println("adding.................");
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							DataOutputStream dos = new DataOutputStream(baos);
							dos.writeUTF(this.firstValue); // write the data into the stream
												
							dos.flush();
							byte[] data = baos.toByteArray();
							// In a fresh store the first addRecord gets ID 1 and each next one
							// gets the following ID. The adds must therefore stay in field order
							// to match the reads by ID above.
							recordStore.addRecord(data, 0, data.length);
							dos.close();
							baos.close();
						
						
							/*
							 * Write values for preference secondValue
							 */
												ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
												DataOutputStream dos1 = new DataOutputStream(baos1);
												dos1.writeUTF(this.secondValue); 												
												dos1.flush();
												byte[] data1 = baos1.toByteArray();
												recordStore.addRecord(data1, 0, data1.length);
												dos1.close();
												baos1.close();
											
											
												/*
												 * Write values for preference thirdValue
												*/												
												ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
												DataOutputStream dos2 = new DataOutputStream(baos2);
												dos2.writeUTF(this.thirdValue); // write the data into the stream
																					
												dos2.flush();
												
												byte[] data2 = baos2.toByteArray();
												recordStore.addRecord(data2, 0, data2.length);
												dos2.close();
												baos2.close();
												
												/*
												 * Write values for preference fourthValue
												*/
												ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
												DataOutputStream dos3 = new DataOutputStream(baos3);
												dos3.writeUTF(this.fourthValue); // write the data into the stream
																					
												dos3.flush();
												
												byte[] data3 = baos3.toByteArray();
												recordStore.addRecord(data3, 0, data3.length);
												dos3.close();
												baos3.close();
												
												
												/*
												 * Write values for preference fifthValue
												*/
												ByteArrayOutputStream baos4 = new ByteArrayOutputStream();
												DataOutputStream dos4 = new DataOutputStream(baos4);
												dos4.writeUTF(this.fifthValue); // write the data into the stream
																					
												dos4.flush();
												
												byte[] data4 = baos4.toByteArray();
												recordStore.addRecord(data4, 0, data4.length);
												dos4.close();
												baos4.close();
												
												/*
												 * Write values for preference sixthValue
												*/
												ByteArrayOutputStream baos5 = new ByteArrayOutputStream();
												DataOutputStream dos5 = new DataOutputStream(baos5);
												dos5.writeUTF(this.sixthValue); // write the data into the stream
																					
												dos5.flush();
												
												byte[] data5 = baos5.toByteArray();
												recordStore.addRecord(data5, 0, data5.length);
												dos5.close();
												baos5.close();
												
												/*
												 * Write values for preference seventhValue
												*/
												ByteArrayOutputStream baos7 = new ByteArrayOutputStream();
												DataOutputStream dos7 = new DataOutputStream(baos7);
												dos7.writeUTF(this.seventhValue); // write the data into the stream
																					
												dos7.flush();
												
												byte[] data7 = baos7.toByteArray();
												recordStore.addRecord(data7, 0, data7.length);
												dos7.close();
												baos7.close();
			}// end of else
		} catch (Exception e) {
			throw sneakyThrow(e);
		}// end of catch
	}

	/**
	 * Closes the record store, once the game is done with it.
	 */
	public final void close() {
		try {
			recordStore.closeRecordStore();
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Rethrows the given exception unchanged without declaring it.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	}// end of class
