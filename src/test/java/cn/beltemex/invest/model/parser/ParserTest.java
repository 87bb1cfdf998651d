package cn.beltemex.invest.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talmevia.invest.entity.AddressItemVo;

/** The parsers' rules that every job's success test rests on. */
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

	@Test
	public void addressListMapsTheEnvelopeAndRows() {
		AddressItemVo vo = AddressParser.getAddressItemParser("{\"success\":\"true\",\"msg\":\"\",\"jsonData\":[{\"addressee\":\"王五\","
				+ "\"detailAddress\":\"人民路1号\",\"userMobile\":\"13800000000\",\"deliveryAddressId\":\"7\",\"status\":\"1\","
				+ "\"province\":\"北京市\",\"city\":\"北京市\",\"town\":\"东城区\"}]}");
		assertEquals(1, vo.getJsonData().size());
		assertEquals("7", vo.getJsonData().get(0).deliveryAddressId);
		assertEquals("true", AddressParser.getDeleteAddressParser("{\"success\":\"true\"}"));
	}
}
