/*
 * Robolectric tests on the static parsers. The first checks that LoginVerifyParser and IsForNet
 * accept success written as true in three spellings and reject everything else. The second checks
 * that list parsers return empty lists for a refused answer and that success parsers do not repeat
 * an earlier answer.
 */
package cn.beltemex.invest.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The success rule that every job's answer is read with, and what the parsers give for an answer without their data. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void successOnlyForTheThreeSpellings() {
		for (String ok : new String[] { "true", "True", "TRUE" }) {
			assertTrue(ok, UserVerifyParser.LoginVerifyParser("{\"success\":\"" + ok + "\"}"));
			// IsForNet gets the lower-cased value unquoted, as a JSON boolean, while
			// LoginVerifyParser gets it as a quoted string.
			assertTrue(ok, UserVerifyParser.IsForNet("{\"success\":" + ok.toLowerCase() + "}"));
		}
		// Mixed case, false, a missing field and malformed JSON must all count as failure for both
		// parsers.
		for (String bad : new String[] { "{\"success\":\"tRue\"}", "{\"success\":\"false\"}", "{\"msg\":\"x\"}", "not json" }) {
			assertFalse(bad, UserVerifyParser.LoginVerifyParser(bad));
			assertFalse(bad, UserVerifyParser.IsForNet(bad));
		}
	}

	@Test
	public void anAnswerWithoutItsDataGivesNoListAndNoEarlierResult() {
		String refused = "{\"success\":\"false\",\"msg\":\"x\"}";
		assertEquals(0, BankParser.getBankList(refused).size());
		assertEquals(0, BankParser.getWithdrawRecord(refused).size());
		assertEquals(0, BankParser.getPuyListDecord(refused).size());
		assertEquals(0, DealRecordParser.getDealRecordInfos(refused).size());
		assertEquals(0, InteractParser.getNewSeParser(refused).size());
		assertNull(BankParser.getCarInfos(refused));
		// each success parser keeps its answer in a shared field: a body without one does not give the last call's
		List<Function<String, String>> parsers = Arrays.asList(AddressParser::getAddAddressParser, AddressParser::getDeleteAddressParser,
				AddressParser::getAlertAddressParser, CoinParser::getCoinYaoParser, OrderParser::getOrderDeleteParser, OrderParser::getFBParser,
				InvestListParser::getUnnoParser);
		for (Function<String, String> p : parsers) {
			// Each parser is first primed with a true answer, so a stale shared value would make
			// the following malformed call return true as well.
			assertEquals("true", p.apply("{\"success\":\"true\"}"));
			assertFalse("true".equals(p.apply("not json")));
		}
	}
}
