package cn.beltemex.invest.model.parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The success rule that every job's answer is read with. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void successOnlyForTheThreeSpellings() {
		for (String ok : new String[] { "true", "True", "TRUE" }) {
			assertTrue(ok, UserVerifyParser.LoginVerifyParser("{\"success\":\"" + ok + "\"}"));
			assertTrue(ok, UserVerifyParser.IsForNet("{\"success\":" + ok.toLowerCase() + "}"));
		}
		for (String bad : new String[] { "{\"success\":\"tRue\"}", "{\"success\":\"false\"}", "{\"msg\":\"x\"}", "not json" }) {
			assertFalse(bad, UserVerifyParser.LoginVerifyParser(bad));
			assertFalse(bad, UserVerifyParser.IsForNet(bad));
		}
	}
}
