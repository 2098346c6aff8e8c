package unnamed;

/**
 * One record store of the phone, read and written by record id (1 settings, 2 the save slot).
 */
public final class RecordStore {
	private final String name;

	public RecordStore(String name) {
		this.name = name;
	}

	// The record's bytes, or null when it does not exist or is empty.
	public final byte[] read(int id) {
		javax.microedition.rms.RecordStore store = null;
		try {
			// Create is set, so a first run makes the store. Every call opens and closes it.
			store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
			// Ids at or past the next id do not exist yet and give null instead of throwing.
			return id < store.getNextRecordID() ? store.getRecord(id) : null;
		} catch (Exception e) {
			return null;
		} finally {
			close(store);
		}
	}

	// Records below id that do not exist yet are added empty first.
	public final void write(int id, byte[] data) {
		javax.microedition.rms.RecordStore store = null;
		try {
			store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
			// Ids are handed out in order, so empty records are added until id exists; writing id
			// 2 into an empty store adds ids 1 and 2.
			while (store.getNextRecordID() <= id) {
				store.addRecord(null, 0, 0);
			}
			store.setRecord(id, data, 0, data.length);
		} catch (Exception e) {
			// The failure is only printed; the caller cannot tell the write was lost.
			System.out.println("save error: " + e);
		} finally {
			close(store);
		}
	}

	private static void close(javax.microedition.rms.RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}
}
