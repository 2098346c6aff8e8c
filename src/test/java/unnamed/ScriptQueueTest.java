/*
 * Each test resets the queue through its constructor, links commands by id and nextId, queues them
 * all, and expects a poll of slot 0 to return null.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Polling a script whose follow-up id no script holds, or whose follow-ups find no free slot. */
public class ScriptQueueTest {

	@Test
	public void aFollowUpThatMatchesNoScriptPollsNothing() {
		new ScriptQueue(null, new byte[] {-4});
		Command start = new Command();
		start.id = -2;
		start.nextId = 7;
		ScriptQueue.addScript(start);
		ScriptQueue.queueAll();
		assertNull(ScriptQueue.pollScript(0));
	}

	@Test
	public void aFollowUpThatFindsEveryFreeSlotTakenPollsNothing() {
		new ScriptQueue(null, new byte[] {-4});
		// Twenty commands each point to follow-up id 7, while only two commands carry that id.
		for (int i = 0; i < 20; i++) {
			Command busy = new Command();
			busy.id = -2;
			busy.nextId = 7;
			ScriptQueue.addScript(busy);
		}
		for (int i = 0; i < 2; i++) {
			Command followUp = new Command();
			followUp.id = 7;
			ScriptQueue.addScript(followUp);
		}
		ScriptQueue.queueAll();
		assertNull(ScriptQueue.pollScript(0));
	}
}
