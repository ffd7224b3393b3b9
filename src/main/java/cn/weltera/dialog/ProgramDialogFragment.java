/*
 * Bottom-sheet dialog fragment that shows a radio station's schedule for yesterday, today and
 * tomorrow as three ViewPager pages, kept in step with a three-button RadioGroup. setRadio stores
 * the station and builds the three schedule fragments that the pager adapter serves, so it has to
 * run before the view is created. Checking a button scrolls the pager, and selecting a page checks
 * the matching button. The view opens on the middle page, today.
 */
package cn.weltera.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.playdetails.RadioProgramFragment;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 电台日期选择对话框
 * <p>
 * 以昨天，今天，明天的板式显示日期列表
 */
public class ProgramDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener {
    private RadioGroup radioGroup;
    private RadioButton yesterdayBtn; // 昨天
    private RadioButton todayBtn;     // 今天
    private RadioButton tomorrowBtn; // 明天

    private TextView closeTv;
    private ViewPager viewPager;
    /**
     * Filled by initData on each setRadio call, so calling setRadio twice appends three more
     * fragments and the pager shows six pages.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private Radio mRadio;
    private FragmentActivity mActivity;

    /**
     * Must be called before the dialog is shown, because the pager adapter reads fragmentList when
     * the view is created.
     */
    public void setRadio(Radio radio) {
        this.mRadio = radio;
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_NoActionBar);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // Inflated without a parent; the window settings below decide the dialog's size and place
        // instead.
        final View view = inflater.inflate(R.layout.dialogfragment_program, null, false);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去除背景的白色冗余
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);//去除默认的padding值
        // Puts the dialog at the bottom, full width, with a height that wraps its content.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;  //设置对话框底部显示
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.dialogfragmentBottom);  //添加动画
        dialogWindow.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);//点击外部区域关闭
        initView(view);
        return view;
    }

    private void initView(View view) {
        radioGroup = view.findViewById(R.id.option);
        yesterdayBtn = view.findViewById(R.id.rb_tv1);
        todayBtn = view.findViewById(R.id.rb_tv2);
        tomorrowBtn = view.findViewById(R.id.rb_tv3);
        viewPager = view.findViewById(R.id.viewpager);
        closeTv = view.findViewById(R.id.close);
        yesterdayBtn.setText("昨天");
        todayBtn.setText("今天");
        tomorrowBtn.setText("明天");
        radioGroup.setOnCheckedChangeListener(mCheckChangedListener);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // Uses the button count as the offscreen limit, so with three buttons all three day pages
        // stay alive while the user swipes.
        viewPager.setOffscreenPageLimit(radioGroup.getChildCount());
        // The check listener is already set, so checking today scrolls the pager to page 1; the
        // next line sets the same page directly.
        todayBtn.setChecked(true);
        viewPager.setCurrentItem(1);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // 获取今天的星期
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        week -= 1; // 周日为0，周一为1，周六为6
        int[] days = new int[3];
        // For Sunday, week is 0 and the days start as -1, 0, 1, then become 6, 0, 1; for Saturday,
        // 5, 6, 7 become 5, 6, 0. Only one end can wrap, so the else-if is enough.
        days[0] = week - 1;
        days[1] = week;
        days[2] = week + 1;
        if (days[0] < 0) {
            days[0] = 6;
        } else if (days[2] == 7) {
            days[2] = 0;
        }

        for (int i = 0; i < 3; i++) {
            RadioProgramFragment fragment = new RadioProgramFragment();
            // Each fragment gets the station, its weekday as a string and a 1-based slot: 1
            // yesterday, 2 today, 3 tomorrow.
            fragment.setRadioData(mRadio, days[i] + "", i + 1);
            fragmentList.add(fragment);
        }
    }


    /**
     * Serves the fragments in fragmentList by index, so page 0 is yesterday, 1 today and 2
     * tomorrow.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page whenever notifyDataSetChanged
         * is called.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the buttons in step with swipes; checking a button that is already checked fires
        // no change, so this does not loop back into the check listener.
        switch (position) {
            case 0:
                radioGroup.check(R.id.rb_tv1);
                break;
            case 1:
                radioGroup.check(R.id.rb_tv2);
                break;
            case 2:
                radioGroup.check(R.id.rb_tv3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override

        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each button to its page with a smooth scroll; ids outside the three buttons are
            // ignored.
            switch (checkedId) {
                case R.id.rb_tv1:
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.rb_tv2:
                    viewPager.setCurrentItem(1, true);
                    break;
                case R.id.rb_tv3:
                    viewPager.setCurrentItem(2, true);
                    break;
                default:
                    break;

            }

        }
    };

}
