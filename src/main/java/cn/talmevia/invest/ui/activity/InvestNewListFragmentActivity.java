/*
 * Shows three swipeable pages of investment listings under a tab strip, a filter bar and one
 * shared wheel picker. onCreate finds the views and decodes the tab icons before building the
 * pager, because the pager setup may paint a tab at once. Swipes, tab taps and onResume each paint
 * one tab, set tag to 1, 2 or 4, and ask that page's fragment to load page 1. A page loads at most
 * once until its AtomicBoolean flag is cleared. Each filter button fills the picker and records
 * its own id; OK stores the picked value in a public field, clears all three flags and reloads the
 * page held in position. The class also exposes ACache save, read and remove by key.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.ui.fragment.InvestListCreditFragment;
import cn.talmevia.invest.ui.fragment.InvestListDYFragment;
import cn.talmevia.invest.ui.fragment.InvestListZQFragment;
import cn.talmevia.invest.util.ACache;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.CityPicker;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class InvestNewListFragmentActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Term bounds picked on the date wheel, kept as the picked strings (for example "3" and "6").
     * Both are null until a range is accepted.
     */
    public String approveNoFrom = null;
    public String approveNoTo = null;
    /**
     * Filter values written by the OK handler. Each is null until chosen, and the rate keeps only
     * the text before "%".
     */
    public String mGrade;
    public String mRate;
    public String mDate;
    public String mAmt;
    private ArrayList<Fragment> fragments;
    private ActivityManager manager;
    /**
     * One flag per page. A flag is set once that page's fragment has been told to load, and all
     * three are cleared when a filter is accepted, so a page reloads on its next selection only
     * after a filter change.
     */
    public AtomicBoolean dy_flag = new AtomicBoolean(false);
    public AtomicBoolean credit_flag = new AtomicBoolean(false);
    public AtomicBoolean zq_flag = new AtomicBoolean(false);
    private InvestListDYFragment fragment;
    private InvestListCreditFragment Creditfragment2;
    private InvestListZQFragment mZQfragment;
    /**
     * Page code: 1, 2 or 4 for pager pages 0, 1 and 2. It starts from the "tag" intent extra, or 0
     * if the extra is absent, and is rewritten on every page or tab change.
     */
    public int tag;
    private ViewPager pager;
    private ACache mCache;
    public boolean one_inputs = false;
    private CityPicker cityPicker;
    private ImageView title_right, title_left;
    private TextView title_center;
    private TextView mOk, mCancel;
    private Bitmap mBitmapdy;
    private Bitmap mBitmapAmt;
    private Bitmap mBitmapXy;
    private Bitmap mBitmapZq;
    private Bitmap mBitSeleDy;
    private Bitmap mBitSeleAmt;
    private Bitmap mBitSeleXy;
    private Bitmap mBitSeleZz;
    private TextView mTxtTwoSelectDate;
    private TextView mTxtTwoSelectRate;
    private TextView mTxtTwoSelectGrade;
    private TextView mTxtTwoSelectAmt;
    /**
     * Id of the filter button that last opened the picker; the OK branch switches on it to decide
     * which field gets the pick. It stays 0, which matches no case, until a filter button is
     * pressed.
     */
    private int selectWheelId;
    private BaseApplication apps;
    private TextView mTxtBgDY;
    private TextView mTxtBgxx;
    private ImageView mImgBgDY;
    private ImageView mImgBgxx;
    private ImageView mImgZq;
    private TextView mTxtZq;
    /**
     * Index last reported by onPageSelected, used by OK to pick which page to reload. It starts at
     * 0.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_new_list_fragment);
        manager = ActivityManager.getActivityManager(this);
        manager.putActivity(this);
        // Read before setFragments, which uses it to choose the starting page.
        tag = getIntent().getIntExtra("tag", 0);
        mCache = ACache.get(this);
        cityPicker = (CityPicker) findViewById(R.id.citypicker);
        // INVISIBLE keeps the picker's layout space. Each setWheel method makes it visible again
        // after loading its data.
        cityPicker.setVisibility(View.INVISIBLE);
        mCancel = (TextView) findViewById(R.id.cancle);
        mOk = (TextView) findViewById(R.id.ok);
        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
        apps = (BaseApplication) getApplication();
        // Order matters: bitmaps and views must exist before setFragments, which paints the first
        // tab when tag is 1.
        initImg();
        init();
        setFragments();
    }

    private void init() {
        mImgBgDY = (ImageView) findViewById(R.id.textimg_bg);
        mTxtBgDY = (TextView) findViewById(R.id.txtcolor_dy);
        mImgBgxx = (ImageView) findViewById(R.id.imgs_user);
        mTxtBgxx = (TextView) findViewById(R.id.txt_bgxy);

        mImgZq = (ImageView) findViewById(R.id.img_zq);
        mTxtZq = (TextView) findViewById(R.id.txt_bgzq);
        mTxtTwoSelectDate = (TextView) findViewById(R.id.btn_date);
        mTxtTwoSelectRate = (TextView) findViewById(R.id.btn_rate);
        mTxtTwoSelectGrade = (TextView) findViewById(R.id.btn_class);
        mTxtTwoSelectAmt = (TextView) findViewById(R.id.zqzr);

        pager = (ViewPager) findViewById(R.id.pager);
        // 投资计算器入口
        title_right = (ImageView) findViewById(R.id.returns);
        title_right.setBackgroundResource(R.drawable.calc_image);
        title_right.setOnClickListener(this);

        // 返回键
        title_left = (ImageView) findViewById(R.id.forward);
        title_left.setBackgroundResource(R.drawable.arrow_left);
        title_left.setOnClickListener(this);

        // 设置标题
        title_center = (TextView) findViewById(R.id.textView1);
        title_center.setText("全部标的");
    }

    /**
     * Click handler for the four filter buttons. It shades the pressed one #e6e6e6 and the rest
     * #f5f5f5, stores its id in selectWheelId, then loads the picker with that filter's entries.
     * Any other id does nothing.
     */
    public void details(View view) {
        switch (view.getId()) {
            case R.id.btn_date:
                mTxtTwoSelectDate.setBackgroundColor(Color.parseColor("#e6e6e6"));
                mTxtTwoSelectRate.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mTxtTwoSelectGrade.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mTxtTwoSelectAmt.setBackgroundColor(Color.parseColor("#f5f5f5"));
                selectWheelId = R.id.btn_date;
                setWheelDate();
                break;
            case R.id.btn_rate:
                mTxtTwoSelectDate.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mTxtTwoSelectRate.setBackgroundColor(Color.parseColor("#e6e6e6"));
                mTxtTwoSelectGrade.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mTxtTwoSelectAmt.setBackgroundColor(Color.parseColor("#f5f5f5"));
                selectWheelId = R.id.btn_rate;
                setWheelRate();
                break;
            case R.id.btn_class:
                mTxtTwoSelectDate.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mTxtTwoSelectRate.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mTxtTwoSelectGrade.setBackgroundColor(Color.parseColor("#e6e6e6"));
                mTxtTwoSelectAmt.setBackgroundColor(Color.parseColor("#f5f5f5"));
                selectWheelId = R.id.btn_class;
                setWheelGrate();
                break;
            case R.id.zqzr:
                mTxtTwoSelectDate.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mTxtTwoSelectRate.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mTxtTwoSelectGrade.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mTxtTwoSelectAmt.setBackgroundColor(Color.parseColor("#e6e6e6"));
                selectWheelId = R.id.zqzr;
                setWheelAmt();
                break;
        }
    }

    /**
     * Six grade entries, the first being the no-limit entry; "AAA" is passed as the default text.
     */
    private void setWheelGrate() {
        ArrayList<String> arrList_date = new ArrayList<String>();
        arrList_date.add("等级(不限)");
        arrList_date.add("AAA");
        arrList_date.add("AA");
        arrList_date.add("A");
        arrList_date.add("BBB");
        arrList_date.add("BB");
        cityPicker.setData(arrList_date, null, "AAA", 0, null);
        cityPicker.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the two term lists: "1" to "24" (24 entries) and "3" to "24" (22 entries), with "2"
     * and "4" passed as defaults. OK reads both picks back as a pair.
     */
    private void setWheelDate() {
        ArrayList<String> arrList_date = new ArrayList<String>();
        int i = 1;
        // i is reused; the second loop restarts it at 3.
        for (; i < 25; i++)
            arrList_date.add(i + "");
        ArrayList<String> arrList_date2 = new ArrayList<String>();
        for (i = 3; i < 25; i++)
            arrList_date2.add(i + "");
        cityPicker.setData(arrList_date, arrList_date2, "2", 1, "4");
        cityPicker.setVisibility(View.VISIBLE);
    }

    /**
     * Seven rate entries. OK strips the "%", so picking "12.5%" leaves mRate as "12.5".
     */
    private void setWheelRate() {
        ArrayList<String> arrList_rate = new ArrayList<String>();
        arrList_rate.add("利率(不限)");
        arrList_rate.add("10.5%");
        arrList_rate.add("12.5%");
        arrList_rate.add("13.5%");
        arrList_rate.add("14.5%");
        arrList_rate.add("15.5%");
        arrList_rate.add("16.5%");
        cityPicker.setData(arrList_rate, null, "10.5%", 0, null);
        cityPicker.setVisibility(View.VISIBLE);
    }

    /**
     * Four amount ranges plus the no-limit entry; OK stores the chosen text in mAmt unchanged.
     */
    private void setWheelAmt() {
        ArrayList<String> arrList_Amt = new ArrayList<String>();
        arrList_Amt.add("金额(不限)");
        arrList_Amt.add("1~10万");
        arrList_Amt.add("10~50万");
        arrList_Amt.add("50~100万");
        arrList_Amt.add("100万以上");
        cityPicker.setData(arrList_Amt, null, "1~10万", 0, null);
        cityPicker.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press of a key repeat is handled here. An open picker is closed and
        // the press consumed so the activity stays; otherwise default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (cityPicker.isShown()) {
                cityPicker.setVisibility(View.INVISIBLE);
                setAllSelectState();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化图片资源
     */
    public void initImg() {
        mBitmapdy = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_house_gray);
        mBitmapXy = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_credit_gray);
        mBitmapAmt = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_piao_gray);
        mBitmapZq = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_zhaizhuan_gray);

        mBitSeleDy = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_house);
        mBitSeleXy = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_credit);
        mBitSeleAmt = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_piao);
        mBitSeleZz = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_zhaizhuan);
    }

    /**
     * Creates the three fragments in pager order, attaches them through the adapter, then jumps to
     * page tag - 1; for example, tag 2 opens page 1.
     */
    public void setFragments() {
        fragments = new ArrayList<Fragment>();
        fragment = new InvestListDYFragment();
        fragments.add(fragment);
        Creditfragment2 = new InvestListCreditFragment();
        fragments.add(Creditfragment2);

        mZQfragment = new InvestListZQFragment();
        fragments.add(mZQfragment);

        // A limit of 3 keeps every page's fragment alive while another page is shown, so swiping
        // does not rebuild their views.
        pager.setOffscreenPageLimit(3);
        final MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        // Receives the same list the constructor already stored. It first removes any of those
        // fragments that are already added, then notifies the pager.
        fragmentPagerAdapter.setFragments(fragments);
        // Attached before setCurrentItem so that a jump to page 1 or 2 goes through
        // onPageSelected, which paints that tab and loads its data.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setAdapter(fragmentPagerAdapter);
        pager.setCurrentItem(tag - 1);
        // The pager already starts on page 0, so the jump above changes nothing and the first tab
        // must be painted here directly.
        if (tag == 1) {
            setDesSelector();
            setAmtNor();
            setDyNor();
            setZqNor();
        }
    }

    /**
     * Tab painters: each one shows a tab's gray icon with black text, or its colored icon with red
     * text. setAmtNor has an empty body.
     */
    public void setDesNor() {
        mImgBgDY.setImageBitmap(mBitmapdy);
        mTxtBgDY.setTextColor(Color.parseColor("#000000"));
    }

    public void setDesSelector() {
        mImgBgDY.setImageBitmap(mBitSeleDy);
        mTxtBgDY.setTextColor(Color.parseColor("#FF0000"));
    }

    public void setAmtNor() {
    }

    public void setDyNor() {
        mImgBgxx.setImageBitmap(mBitmapXy);
        mTxtBgxx.setTextColor(Color.parseColor("#000000"));
    }

    public void setDySelector() {
        mImgBgxx.setImageBitmap(mBitSeleXy);
        mTxtBgxx.setTextColor(Color.parseColor("#FF0000"));
    }

    public void setZqNor() {
        mImgZq.setImageBitmap(mBitmapZq);
        mTxtZq.setTextColor(Color.parseColor("#000000"));
    }

    public void setZqSelector() {
        mImgZq.setImageBitmap(mBitSeleZz);
        mTxtZq.setTextColor(Color.parseColor("#FF0000"));
    }

    /**
     * Wrappers over this activity's ACache: save stores a JSONArray under a key, getCache reads it
     * back, and clear removes it.
     */
    public void save(String key, JSONArray jsonArray) {
        mCache.put(key, jsonArray);
    }

    public JSONArray getCache(String key) {
        JSONArray arrays = mCache.getAsJSONArray(key);
        return arrays;
    }

    /**
     * Keeps the tabs and data in step with swipes. It paints the selected tab, sets tag, and on
     * the first visit since the last filter change resets the fragment to page 1 and calls toNet.
     * It then records the index for the OK reload.
     */
    public class MyOnPageChangeListener implements
            android.support.v4.view.ViewPager.OnPageChangeListener {

        @SuppressLint("NewApi")
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    setDesSelector();
                    setAmtNor();
                    setDyNor();
                    setZqNor();
                    tag = 1;
                    // The flag is set right after toNet, so selecting the same page again does
                    // nothing until a filter is accepted or onResume resets it.
                    if (!dy_flag.get()) {
                        fragment.flag = false;
                        fragment.pageNum = 1;
                        fragment.toNet();
                        dy_flag.set(true);
                    }
                    break;
                case 1:
                    setDySelector();
                    setDesNor();
                    setAmtNor();
                    setZqNor();
                    tag = 2;
                    if (!credit_flag.get()) {
                        Creditfragment2.flag = false;
                        Creditfragment2.pageNum = 1;
                        Creditfragment2.toNet();
                        credit_flag.set(true);
                    }
                    break;
                case 2:
                    setZqSelector();
                    setDesNor();
                    setAmtNor();
                    setDyNor();
                    // Page 2 maps to tag 4, not 3; onResume switches on these same codes.
                    tag = 4;
                    if (!zq_flag.get()) {
                        mZQfragment.flag = false;
                        mZQfragment.pageNum = 1;
                        mZQfragment.toNet();
                        zq_flag.set(true);
                    }
                    break;
                default:
                    break;
            }
            // Written on every selection, including indexes with no case.
            InvestNewListFragmentActivity.this.position = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Tab-strip click handler that does the same work as onPageSelected. The flag is set before
     * setCurrentItem, so the onPageSelected call that follows finds it set and does not load a
     * second time.
     */
    public void stairSeletion(View view) {
        switch (view.getId()) {
            case R.id.dy:
                setDesSelector();
                setAmtNor();
                setDyNor();
                setZqNor();
                tag = 1;
                if (!dy_flag.get()) {
                    fragment.flag = false;
                    fragment.pageNum = 1;
                    fragment.toNet();
                    dy_flag.set(true);
                }
                pager.setCurrentItem(0);
                break;
            case R.id.users_:
                setDySelector();
                setDesNor();
                setAmtNor();
                setZqNor();
                tag = 2;
                if (!credit_flag.get()) {
                    Creditfragment2.flag = false;
                    Creditfragment2.pageNum = 1;
                    Creditfragment2.toNet();
                    credit_flag.set(true);
                }
                pager.setCurrentItem(1);
                break;
            case R.id.zqzrbtn:
                setZqSelector();
                setDesNor();
                setAmtNor();
                setDyNor();
                tag = 4;
                if (!zq_flag.get()) {
                    mZQfragment.flag = false;
                    mZQfragment.pageNum = 1;
                    mZQfragment.toNet();
                    zq_flag.set(true);
                }
                pager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the title arrow, the calculator icon, and the picker's Cancel and OK buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward:
                // Same action as the overlay click added in onWindowFocusChanged.
                this.setCoverint(this, this);
                break;
            case R.id.cancle:
                // Cancel hides the picker and resets the label colors, but keeps the stored filter
                // values, labels and flags as they were.
                cityPicker.setVisibility(View.INVISIBLE);
                setAllSelectState();
                break;
            case R.id.ok:
                switch (selectWheelId) {
                    case R.id.btn_date:
                        // Returns both picked terms. setAutoSetting returns true when the first is
                        // larger: "6" and "3" show the toast and leave the picker open, while "3"
                        // and "6" are accepted and the label becomes "3~6个月".
                        String[] stsPicker = cityPicker.getStringInstance();
                        boolean state = setAutoSetting(stsPicker[0], stsPicker[1]);
                        if (!state) {
                            cityPicker.setVisibility(View.INVISIBLE);
                            mTxtTwoSelectDate.setText(stsPicker[0] + "~"
                                    + stsPicker[1] + "个月");
                            approveNoFrom = stsPicker[0];
                            approveNoTo = stsPicker[1];
                            setAllSelectState();
                            // Cleared so every page reloads with the new range on its next
                            // visit.
                            credit_flag.set(false);
                            dy_flag.set(false);
                            zq_flag.set(false);
                        } else {
                            Toast.makeText(this, "最小期限不能大于最大期限！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.btn_rate:
                        cityPicker.setVisibility(View.INVISIBLE);
                        mRate = cityPicker.getStrings();
                        // Splitting on "%" keeps the number, so "12.5%" gives "12.5". The no-limit
                        // entry has no "%", so it comes back whole and is shown as is.
                        String[] sts = mRate.split("%");
                        mRate = sts[0];
                        if (mRate.equals("利率(不限)"))
                            mTxtTwoSelectRate.setText(mRate);
                        else
                            mTxtTwoSelectRate.setText(mRate + "%");
                        setAllSelectState();
                        credit_flag.set(false);
                        dy_flag.set(false);
                        zq_flag.set(false);
                        break;
                    case R.id.btn_class:
                        cityPicker.setVisibility(View.INVISIBLE);
                        mGrade = cityPicker.getStrings();
                        mTxtTwoSelectGrade.setText(mGrade);
                        setAllSelectState();
                        credit_flag.set(false);
                        dy_flag.set(false);
                        zq_flag.set(false);
                        break;
                    case R.id.zqzr:
                        cityPicker.setVisibility(View.INVISIBLE);
                        mAmt = cityPicker.getStrings();
                        mTxtTwoSelectAmt.setText(mAmt);
                        setAllSelectState();
                        credit_flag.set(false);
                        dy_flag.set(false);
                        zq_flag.set(false);
                        break;
                    default:
                        break;
                }
                // Turns a picked no-limit entry into an empty string. Because this is an else-if
                // chain, one OK blanks at most one field, checking grade, then rate, then amount.
                if (mGrade != null && mGrade.equals("等级(不限)")) {
                    mGrade = "";
                } else if (mRate != null && mRate.equals("利率(不限)")) {
                    mRate = "";
                } else if (mAmt != null && mAmt.equals("金额(不限)")) {
                    mAmt = "";
                }
                // Reloads only the page last reported by onPageSelected. The flags cleared above
                // are not set again here, so every page, this one included, reloads on its next
                // selection.
                switch (position) {
                    case 0:
                        // pageNum goes back to 1 before toNet. Here flag is set false after toNet,
                        // while the page-change paths set it before.
                        fragment.pageNum = 1;
                        fragment.toNet();
                        fragment.flag = false;
                        break;
                    case 1:
                        Creditfragment2.pageNum = 1;
                        Creditfragment2.toNet();
                        Creditfragment2.flag = false;
                        break;
                    case 2:
                        mZQfragment.pageNum = 1;
                        mZQfragment.toNet();
                        mZQfragment.flag = false;
                        break;
                }
                break;
            case R.id.returns:
                CommonUtils.launchActivity(InvestNewListFragmentActivity.this,
                        CalcActivity.class);// 投资计算器
                break;
        }
    }

    /**
     * Resets the four filter labels to text color #666666. The background shades set in details
     * are left as they are.
     */
    public void setAllSelectState() {
        mTxtTwoSelectDate.setTextColor(Color.parseColor("#666666"));
        mTxtTwoSelectRate.setTextColor(Color.parseColor("#666666"));
        mTxtTwoSelectGrade.setTextColor(Color.parseColor("#666666"));
        mTxtTwoSelectAmt.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * 控制最小期限不能大于最大期限
     */
    public boolean setAutoSetting(String minNum, String maxNum) {
        double smallNum = Double.parseDouble(minNum);
        double maxNums = Double.parseDouble(maxNum);
        return (smallNum > maxNums) ? true : false;
    }

    public void clear(String name) {
        mCache.remove(name);
    }

    /**
     * Adapter over a fixed fragment list. getItemPosition returns POSITION_NONE, so each
     * notifyDataSetChanged makes the pager drop its pages and rebuild them from the list.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Removes each already added fragment of the held list in one transaction.
         * executePendingTransactions runs it at once, so the removals are finished before the list
         * is swapped and notifyDataSetChanged asks for a rebuild.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    if (f.isAdded()) ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }

            this.fragments = fragments;
            notifyDataSetChanged();
        }

        /**
         * FragmentPagerAdapter reuses a fragment the manager already holds under this page's tag,
         * and otherwise calls getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            return obj;
        }
    }

    /**
     * Reports the resume to StatService. Only when the application's newlist flag is set does it
     * repaint the tab for tag and reload that fragment, keeping its current pageNum; onPause
     * clears the flag, so this happens once each time the flag is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (apps == null)
            apps = (BaseApplication) getApplication();
        if (apps.isFlag_newlist()) {
            switch (tag) {
                case 1:
                    setDesSelector();
                    setAmtNor();
                    setDyNor();
                    setZqNor();
                    tag = 1;
                    // The flag is cleared first and set again only if the fragment exists; if it
                    // does not, the page loads on its next selection.
                    dy_flag.set(false);
                    if (fragment != null) {
                        fragment.flag = false;
                        fragment.toNet();
                        dy_flag.set(true);
                        pager.setCurrentItem(0);
                    }
                    break;
                case 2:
                    setDySelector();
                    setDesNor();
                    setAmtNor();
                    setZqNor();
                    tag = 2;
                    credit_flag.set(false);
                    if (Creditfragment2 != null) {
                        Creditfragment2.flag = false;
                        Creditfragment2.toNet();
                        credit_flag.set(true);
                        pager.setCurrentItem(1);
                    }
                    break;
                case 4:
                    setZqSelector();
                    setDesNor();
                    setAmtNor();
                    setDyNor();
                    tag = 4;
                    zq_flag.set(false);
                    if (mZQfragment != null) {
                        mZQfragment.flag = false;
                        mZQfragment.toNet();
                        zq_flag.set(true);
                        pager.setCurrentItem(3);
                    }
                    break;
            }
        }
    }

    /**
     * Clears the application's newlist flag on every pause, so the next onResume reloads only if
     * the flag is set again before then.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (apps == null) {
            apps = (BaseApplication) getApplication();
        }
        apps.setFlag_newlist(false);
    }

    /**
     * The button layout's width is read here because the layout has been measured once the window
     * has focus. Each time focus is gained, it adds a LongPressView2 as wide as that layout and
     * full height, with this activity as its long-click listener and a click that calls
     * setCoverint like the title arrow.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
            View v = new LongPressView2(this);
            ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(
                    layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(layoutsp);
            v.setOnLongClickListener(this);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    InvestNewListFragmentActivity.this.setCoverint(
                            InvestNewListFragmentActivity.this,
                            InvestNewListFragmentActivity.this);
                }
            });
            layouts_btn_return.addView(v);
        }
    }


}
