package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Polling a script whose follow-up id no script holds. */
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
}
