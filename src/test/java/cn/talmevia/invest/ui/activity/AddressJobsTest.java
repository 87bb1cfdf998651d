/*
 * End-to-end address tests against the fake server from JobSupport, with the lender logged in
 * before each test. The first test builds each screen from the Intent the previous one started and
 * feeds results back with receiveResult so AddressActivity reloads. Every step is checked both on
 * screen and at the server through addresses(). The second test checks the order of the form's
 * checks, the three-address cap and phone checking on edit.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.clickForToast;
import static cn.talmevia.invest.ui.activity.Screens.dp;
import static cn.talmevia.invest.ui.activity.Screens.dragUp;
import static cn.talmevia.invest.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Delivery addresses: the list, a new address with the area picker, editing, swipe-to-delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
	@Before
	public void start() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
	}

	static JSONArray addresses() throws Exception {
		// This reads user 1's addresses straight from ADDRESS_ITEM, independent of any screen.
		return new JSONObject(JobSupport.post(NetURL.ADDRESS_ITEM, "userId=1")).getJSONArray("jsonData");
	}

	static ListAdapter rows(AddressActivity a) {
		// The result can be null before the screen sets its adapter, which is why the waits check
		// for null first.
		return Screens.rows((ListView) a.findViewById(R.id.listViews));
	}

	/** The list after the screen's reload, when it holds n rows. */
	static ListAdapter reloaded(final AddressActivity a, final int n) {
		// An empty list shows one placeholder row whose item is 暂无数据, so a count of 1 alone does
		// not prove an address is loaded; n must be at least 1, since getItem(0) is read.
		JobSupport.waitFor(() -> rows(a) != null && rows(a).getCount() == n && !"暂无数据".equals(rows(a).getItem(0)));
		return rows(a);
	}

	@org.junit.Test
	public void addressIsAddedEditedAndSwipedAway() throws Exception {
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
		// A user with no addresses sees only the placeholder row.
		JobSupport.waitFor(() -> rows(a) != null && rows(a).getCount() == 1 && "暂无数据".equals(rows(a).getItem(0)));
		a.findViewById(R.id.new_address).performClick();
		// The add screen is built from the Intent AddressActivity tried to start, so its extras
		// pass through as they would in the app.
		Intent add = shadowOf(a).getNextStartedActivity();
		NewAddressActivity n = Robolectric.buildActivity(NewAddressActivity.class, add).setup().get();
		type(n, R.id.editText_person, "张三");
		type(n, R.id.editText_phone, "13800138000");
		// the area picker: the fourth province, its second city; the districts follow the city
		n.findViewById(R.id.editText_sheng).performClick();
		dragUp(n.findViewById(R.id.province), 3 * dp(40)); // rows of 40dp
		dragUp(n.findViewById(R.id.city), dp(40));
		n.findViewById(R.id.ok).performClick();
		type(n, R.id.editText_address, "建国路1号");
		// texts_titles acts as the form's submit control; the toast confirms the add before the
		// server copy is read back.
		assertEquals("成功增加新地址", clickForToast(n, R.id.texts_titles));
		JSONObject saved = addresses().getJSONObject(0);
		// The saved record joins the typed name with the area chosen in the picker, so the
		// district follows from the selected city.
		assertEquals("张三 广东省深圳市福田区", saved.getString("addressee") + " " + saved.getString("province") + saved.getString("city")
				+ saved.getString("town"));
		assertEquals("1", saved.getString("status")); // the only one is the default
		// Feeding a result back to AddressActivity triggers its reload; the code is 0 after adding
		// and 1 after editing.
		shadowOf(a).receiveResult(add, 0, null);
		ListAdapter rows = reloaded(a, 1);
		assertEquals("建国路1号", ((TextView) rows.getView(0, null, null).findViewById(R.id.address_item_QXaddress)).getText().toString());

		// a row opens the edit form with the address
		ListView list = (ListView) a.findViewById(R.id.listViews);
		// The same click on the placeholder row later opens nothing, so the started Intent depends
		// on an address being present.
		list.performItemClick(null, 1, 1);
		Intent edit = shadowOf(a).getNextStartedActivity();
		AlertAddressActivity e = Robolectric.buildActivity(AlertAddressActivity.class, edit).setup().get();
		// The edit form joins province, city and town into one field with no separators.
		assertEquals(saved.getString("province") + saved.getString("city") + saved.getString("town"),
				((TextView) e.findViewById(R.id.editText_sheng)).getText().toString());
		type(e, R.id.editText_person, "李四");
		assertEquals("成功修改地址", clickForToast(e, R.id.texts_titles));
		// The edit changes the addressee on the same record rather than adding a second one; the
		// single delete later leaves none.
		assertEquals("李四", addresses().getJSONObject(0).getString("addressee"));
		shadowOf(a).receiveResult(edit, 1, null);
		rows = reloaded(a, 1);

		// 编辑 shows the delete handle; it opens the row's menu, whose tap deletes the address
		a.findViewById(R.id.texts_titles).performClick();
		// A fresh row is built after 编辑 so it reflects edit mode; the delete image and then
		// ll_menu are tapped to run the delete.
		View row = rows.getView(0, null, list);
		row.findViewById(R.id.address_item_delete_image).performClick();
		row.findViewById(R.id.ll_menu).performClick();
		// Deletion is asynchronous, so the test waits for the toast and then for the list to fall
		// back to the placeholder.
		JobSupport.waitFor(() -> "成功删除地址".equals(ShadowToast.getTextOfLatestToast()));
		JobSupport.waitFor(() -> "暂无数据".equals(rows(a).getItem(0)));
		assertEquals(0, addresses().length());
		// the placeholder row opens nothing; a volume key leaves the screen open, back closes it
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(a).getNextStartedActivity());
		// Only the back key ends the screen, and it sets result code 587 before finishing.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(587, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@org.junit.Test
	public void formsRefuseMissingFieldsAndBadPhonesAndAFourthAddress() throws Exception {
		NewAddressActivity n = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
		assertEquals("您输入的手机号码格式不正确", clickForToast(n, R.id.texts_titles)); // the phone is checked first, so an empty one is malformed
		// Ten digits are refused; the eleven-digit number on the next try passes, and the check
		// moves on to the addressee.
		type(n, R.id.editText_phone, "1380013800");
		assertEquals("您输入的手机号码格式不正确", clickForToast(n, R.id.texts_titles));
		type(n, R.id.editText_phone, "13800138000");
		assertEquals("请填写收件人", clickForToast(n, R.id.texts_titles));
		type(n, R.id.editText_person, "张三");
		assertEquals("请选择省市区", clickForToast(n, R.id.texts_titles));
		n.findViewById(R.id.editText_sheng).performClick();
		// Confirming the picker without moving it fills the area, so the next refusal concerns the
		// detail address.
		n.findViewById(R.id.ok).performClick();
		assertEquals("请填写详细信息", clickForToast(n, R.id.texts_titles));
		// None of the refused submissions reached the server.
		assertEquals(0, addresses().length());
		// Three addresses are created directly at the server, bypassing the form, to reach the
		// limit.
		for (int i = 0; i < 3; i++)
			JobSupport.post(NetURL.ADDRESS_ADD, "userId=1&addressee=王五&province=北京&city=北京&town=朝阳区&detailAddress=" + i
					+ "号&userMobile=13700137000&status=0");

		AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
		reloaded(a, 3);
		a.findViewById(R.id.new_address).performClick();
		// Once three addresses exist, the add button shows a toast and starts no screen.
		assertEquals("最多添加三条地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// editing checks the phone alone
		((ListView) a.findViewById(R.id.listViews)).performItemClick(null, 1, 1);
		AlertAddressActivity e = Robolectric.buildActivity(AlertAddressActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// A number starting with 2 fails the phone check on edit even though the other fields are
		// filled.
		type(e, R.id.editText_phone, "23800138000");
		assertEquals("您输入的手机号码格式不正确", clickForToast(e, R.id.texts_titles));
		// The stored mobile is unchanged, so the refused edit was never sent.
		assertEquals("13700137000", addresses().getJSONObject(0).getString("userMobile"));
	}
}
