/*
 * Shows investment products in a list with icon, title, term, rate, remaining amount, credit grade
 * and a read-only progress bar. The first time a position is bound, its SeekBar is recorded in a
 * position-keyed map and a task on a small thread pool sends one handler message per percent step,
 * which the caller's handler uses to animate that bar. The map is exposed through getSeekBar so
 * the handler can find the bar for the position carried in each message. Tapping the grade badge
 * opens ClassActivity.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talmevia.invest.entity.InvestListEntity;
import cn.talmevia.invest.ui.activity.ClassActivity;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.StringUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InvestListAdapter extends MyBaseAdapter<InvestListEntity> {

    /**
     * Maps a list position to the SeekBar recorded at its first bind; a present entry also marks
     * that position's progress task as already started.
     */
    private Map<Integer, SeekBar> mListCheck = new HashMap<Integer, SeekBar>();
    private ThreadPoolExecutor executor;
    Handler handler;

    /**
     * The handler passed in receives the progress messages; it must be able to process messages
     * from the pool threads that send them.
     */
    public InvestListAdapter(Context context, List<InvestListEntity> entity, Handler handler) {
        super(context);
        // The LinkedBlockingQueue is unbounded, so the pool never grows past its 5 core threads.
        // Extra tasks wait in the queue, so the 100 maximum never applies; idle core threads end
        // after the 30-second keep-alive, so a discarded adapter leaves no threads behind.
        executor = new ThreadPoolExecutor(5, 100, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        this.context = context;
        this.myList = entity;
        this.handler = handler;
    }


    /**
     * Runs on the executor and steps through one row's percent value, reading it from myList when
     * it runs rather than when it is created.
     */
    class DownloadThread implements Runnable {
        int position;
        int i = 0;

        public DownloadThread(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // For a percent of 60 this sends 60 messages, what = 0 through 59, about 10 ms apart,
            // so the animation lasts roughly 600 ms; a percent of 0 or less sends none.
            for (int i = 0; i < myList.get(position).percent.intValue(); i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.arg1 = position;
                msg.what = i;
                // arg2 is fixed at 202 so the handler can tell these progress messages apart from
                // others it receives; arg1 carries the row position.
                msg.arg2 = 202;
                 handler.sendMessage(msg);
            }
        }
    }


    @Override
    public View getMyView(final int position, View convertView, ViewGroup parent) {
        InvestListEntity m = myList.get(position);
        ViewHolder viewHolder = null;
        // A new row is inflated and its views found once; recycled rows reuse the holder from the
        // tag, and in both cases the holder's entity is updated to the current item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_invest_list, null);

            viewHolder = new ViewHolder();

            viewHolder.seekbar = (SeekBar) convertView.findViewById(R.id.seekBar1);
            viewHolder.mTxtTitle = (TextView) convertView.findViewById(R.id.textView5);
            viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.textView4);
            viewHolder.txtLv = (TextView) convertView.findViewById(R.id.lilv);
            viewHolder.txtKeTou = (TextView) convertView.findViewById(R.id.textView3);

            viewHolder.mTxtGrade = (TextView) convertView.findViewById(R.id.input_textinfo);        //评级
            viewHolder.mLayoutsBorders = (RelativeLayout) convertView.findViewById(R.id.visiby_redborder);        //评级边框

            viewHolder.entity = m;
            viewHolder.ketou = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.entity = m;
        }
        // Listeners are replaced on every bind, so the badge of a recycled row opens ClassActivity
        // through the current adapter's context.
        viewHolder.mLayoutsBorders.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.launchActivity(context, ClassActivity.class);
            }
        });
        viewHolder.mLayoutsBorders.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.launchActivity(context, ClassActivity.class);
            }
        });
        // productId must parse as an int or parseInt throws; several ids share the same drawable,
        // and ids not listed set no icon.
        switch (Integer.parseInt(m.productId)) {
            case 1100010:
                viewHolder.imageview.setImageResource(R.drawable.wallet_icon);
                break;
            case 1100020:
                viewHolder.imageview.setImageResource(R.drawable.tab_credit);
                break;
            case 1100030:
                viewHolder.imageview.setImageResource(R.drawable.car_icon);
                break;
            case 1100050:
                viewHolder.imageview.setImageResource(R.drawable.tab_house);
                break;
            case 1100060:
                viewHolder.imageview.setImageResource(R.drawable.tab_house);
                break;
            case 1100070:
                viewHolder.imageview.setImageResource(R.drawable.tab_piao);
                break;
            case 1100080:
                viewHolder.imageview.setImageResource(R.drawable.tab_credit);
                break;
            case 1100090:
                viewHolder.imageview.setImageResource(R.drawable.tab_credit);
                break;
            case 1100011:
                viewHolder.imageview.setImageResource(R.drawable.tab_credit);
                break;
            case 1100012:
                viewHolder.imageview.setImageResource(R.drawable.tab_credit);
                break;
            case 1100013:
                viewHolder.imageview.setImageResource(R.drawable.tab_credit);
                break;
            case 1100014:
                viewHolder.imageview.setImageResource(R.drawable.tab_credit);
                break;
            case 1100015:
                viewHolder.imageview.setImageResource(R.drawable.tab_credit);
                break;
        }

        // The bar is display-only; its value is set straight from percent here, while the animated
        // steps come through the handler.
        viewHolder.seekbar.setEnabled(false);
        viewHolder.txtName.setText(m.approveNo + "个月");
        viewHolder.txtLv.setText(m.approveRate + "%");
        int infos = m.percent.intValue();
        viewHolder.seekbar.setProgress(infos);
        viewHolder.mTxtTitle.setText(m.title);

        // A zero balance counts as fully subscribed: the "可投" label is cleared and the amount text
        // shows "满标"; any other balance is shown as a currency amount.
        if (m.balance.floatValue() == 0) {
            viewHolder.ketou.setText("");
            viewHolder.txtKeTou.setText("满标");
        } else {
            viewHolder.ketou.setText("可投");
            viewHolder.txtKeTou.setText("￥" + CommonUtils.getRMB(m.balance.floatValue()));
        }

        // The task starts only on the first bind of each position, so scrolling a row back into
        // view does not restart its animation.
        if (mListCheck.get(position) == null) {
            mListCheck.put(position, viewHolder.seekbar);
            executor.execute(new DownloadThread(position));
        }
        // 评级显示和名称
        if (StringUtils.isEmpty(viewHolder.entity.creditGrade) || viewHolder.entity.creditGrade.equals("<null>")) {
            // INVISIBLE keeps the badge's space in the layout, so rows with and without a grade
            // stay aligned.
            viewHolder.mLayoutsBorders.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mLayoutsBorders.setVisibility(View.VISIBLE);
            // Any grade containing "A" is red with a red border, for example "AA" or "A+"; every
            // other grade, such as "B", is light blue with a blue border.
            if (viewHolder.entity.creditGrade.contains("A")) {
                viewHolder.mTxtGrade.setTextColor(Color.RED);
                viewHolder.mLayoutsBorders.setBackgroundResource(R.drawable.invest_bg_grade_red);
            } else {
                viewHolder.mTxtGrade.setTextColor(Color.parseColor("#76C2ED"));
                viewHolder.mLayoutsBorders.setBackgroundResource(R.drawable.invest_bg_grade_blue);
            }
            viewHolder.mTxtGrade.setText(viewHolder.entity.creditGrade);

        }


        return convertView;
    }

    /**
     * Returns the live map rather than a copy, so the caller sees entries as rows are first bound.
     */
    public Map<Integer, SeekBar> getSeekBar() {
        return mListCheck;
    }

    public class ViewHolder {
        public SeekBar seekbar;
        public TextView mTxtTitle;
        public TextView mTxtGrade;//评级
        public ImageView imageview;
        public TextView txtName;
        public TextView txtLv;
        public TextView txtKeTou;
        public TextView ketou;
        public RelativeLayout mLayoutsBorders;//评级边框
        /**
         * The item bound to this row, updated on every bind, from which the grade section reads.
         */
        public InvestListEntity entity;
    }

}
