/*
 * Collects the user's stage info and saves it as a UserState: a single date for chooseType 1, or a
 * sex plus a date for chooseType 2. onCreate reads chooseType, jump_in_tools and change_user_info
 * from the launching intent, then inflates one of two layouts or finishes for any other type. Both
 * layouts end in fillFromUserState, which in change mode pre-fills the sex and date from the
 * stored state. The year, month and day fields are shared by the date dialogs, onPrepareDialog and
 * updateDateText. saveUserInfo validates the input, persists it, sends two broadcasts and
 * finishes.
 */
package com.evrovan.baby.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.view.TitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FillInfoActivity extends BaseActivity {

    protected Button boyButton;

    protected Button girlButton;

    protected TextView dateText;

    protected Context context;

    protected TitleView titleView;

    int year;

    int month;

    int day;

    /**
     * The pattern matches the string that updateDateText builds, so a saved date can be parsed
     * back by fillFromUserState.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * True only when the intent's change_user_info extra is true; it swaps the start button's look
     * and text and turns on pre-filling from the stored state.
     */
    private boolean changeMode = false;

    /**
     * 1 selects the date-only layout and 2 the sex-and-date layout; -1, or any other value, makes
     * onCreate finish.
     */
    private int chooseType = -1;

    /**
     * -1 means not chosen; 0 selects the boy button and 1 the girl button in fillFromUserState,
     * and saveUserInfo refuses to save for type 2 while this is -1.
     */
    int sex = -1;

    /**
     * Stays null until a date is formatted by updateDateText; saveUserInfo treats null or empty as
     * missing input.
     */
    private String birthday = null;

    /**
     * Set when the intent merely carries a jump_in_tools extra, whatever its value; after saving,
     * ShowDetailActivity is opened with the forwarded web_action_json extra.
     */
    boolean jumpInTools = false;

    private DatePickerDialog.OnDateSetListener dateSetListener = new FillInfoDateSetListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        KvEventTracker.getInstance().trackPageShow("日期填写页");
        PingReporter.getInstance().reportPageShow("日期页");
        // Defaults the shared date to today, with Calendar's zero-based month, so the picker opens
        // on today unless fillFromUserState loads a stored date.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        Intent intent = getIntent();
        if (intent.hasExtra("chooseType")) {
            chooseType = intent.getIntExtra("chooseType", -1);
        }
        jumpInTools = intent.hasExtra("jump_in_tools");
        changeMode = intent.getBooleanExtra("change_user_info", false);
        // Any type but 1 or 2, including the -1 default, closes the activity without setting any
        // layout.
        switch (chooseType) {
        case 1:
            setupPregnantLayout();
            break;
        case 2:
            setupKidsLayout();
            break;
        default:
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        UmengTracker.getInstance().onPageEnd("日期填写页");// 统计页面
        UmengTracker.getInstance().onPause(this); // 统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("日期填写页");// 统计页面
        UmengTracker.getInstance().onResume(this); // 统计时长
    }

    private void setupPregnantLayout() {
        setContentView(R.layout.activity_fill_info_prengant);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new FillInfoPregnantTitleListener(this));

        dateText = (TextView) findViewById(R.id.choose_date);
        dateText.setOnClickListener(new FillInfoDueDateDialogListener(this));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.btn_app_start);
        TextView startButton = (TextView) findViewById(R.id.btn_app_start_just_show);
        // In change mode the button loses its compound drawables and its text is replaced.
        if (changeMode) {
            startButton.setCompoundDrawables(null, null, null, null);
            startButton.setText("确认修改");
        }

        linearLayout.setOnClickListener(new FillInfoPregnantSaveListener(this));

        // Must run after dateText is bound, because loading a stored date writes into it through
        // updateDateText.
        fillFromUserState();
    }

    private void setupKidsLayout() {
        setContentView(R.layout.activity_fill_info_kids);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new FillInfoKidsTitleListener(this));

        // Only this layout binds the sex buttons; in the date-only layout they stay null, which
        // fillFromUserState checks before touching sex.
        boyButton = (Button) findViewById(R.id.kids_boy);
        girlButton = (Button) findViewById(R.id.kids_girl);
        boyButton.setOnClickListener(new FillInfoBoyListener(this));
        girlButton.setOnClickListener(new FillInfoGirlListener(this));
        dateText = (TextView) findViewById(R.id.choose_date);
        dateText.setOnClickListener(new FillInfoBirthdayDialogListener(this));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.btn_app_start);
        TextView startButton = (TextView) findViewById(R.id.btn_app_start_just_show);

        if (changeMode) {
            startButton.setCompoundDrawables(null, null, null, null);
            startButton.setText("确认修改");
        }

        linearLayout.setOnClickListener(new FillInfoKidsSaveListener(this));

        fillFromUserState();
    }

    /**
     * Does nothing outside change mode or when the stored state is not OK. The stored date is
     * loaded only when the stored type equals chooseType, so a date saved for the other stage is
     * not carried over.
     */
    void fillFromUserState() {
        if (changeMode) {
            UserState userState = AppConfigPreferences.getUserState();
            if (!userState.isOK()) {
                return;
            }
            if (boyButton != null && girlButton != null) {
                try {
                    // A non-numeric or null sex throws; the catch resets it to -1, so neither
                    // button gets selected.
                    sex = Integer.parseInt(userState.getSex());
                } catch (Exception e) {
                    sex = -1;
                    e.printStackTrace();
                }
                switch (sex) {
                case 0:
                    boyButton.setSelected(true);
                    girlButton.setSelected(false);
                    break;
                case 1:
                    girlButton.setSelected(true);
                    boyButton.setSelected(false);
                    break;
                default:
                    break;
                }
            }
            // Stays -1 if the stored type is not numeric, and -1 never equals 1 or 2, so no date
            // is loaded in that case.
            int type = -1;
            try {
                type = Integer.parseInt(userState.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (chooseType == type) {
                if (!TextUtils.isEmpty(userState.getBirthday())) {
                    birthday = userState.getBirthday();
                    try {
                        Date date = dateFormat.parse(birthday);
                        // Date.getYear counts from 1900 and getMonth is zero-based, matching the
                        // Calendar-style fields; for example, "2020-03-05" gives year 2020, month
                        // 2 and day 5.
                        year = date.getYear() + 1900;
                        month = date.getMonth();
                        day = date.getDate();
                        // Rebuilds birthday from the parsed fields, so the stored text is
                        // normalised to yyyy-MM-dd.
                        updateDateText();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The holo light theme and the date limits are applied only on Honeycomb and later, because
     * DatePicker.setMinDate and setMaxDate first appeared in API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog = null;
        switch (id) {
        case 1:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, month, day);
            } else {
                dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
            }
            DatePicker dueDatePicker = AndroidHelper.getDatePicker(dialog);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The upper limit is the last millisecond of the same calendar day one year ahead;
                // opened on 5 March, the latest pickable day is 5 March of the next year.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
                dueDatePicker.setMaxDate(calendar.getTimeInMillis());
                // The lower limit is the first millisecond of today, so past days cannot be
                // picked.
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.set(Calendar.HOUR_OF_DAY, minCalendar.getMinimum(Calendar.HOUR_OF_DAY));
                minCalendar.set(Calendar.MINUTE, minCalendar.getMinimum(Calendar.MINUTE));
                minCalendar.set(Calendar.SECOND, minCalendar.getMinimum(Calendar.SECOND));
                minCalendar.set(Calendar.MILLISECOND, minCalendar.getMinimum(Calendar.MILLISECOND));
                dueDatePicker.setMinDate(minCalendar.getTimeInMillis());
            }
            break;
        case 2:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, month, day);
            } else {
                dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
            }
            DatePicker birthdayPicker = AndroidHelper.getDatePicker(dialog);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The birthday range runs from the start of the day ten years ago up to the
                // current moment, so future dates are blocked.
                long now = System.currentTimeMillis();
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.add(Calendar.YEAR, -10);
                minCalendar.set(Calendar.HOUR_OF_DAY, minCalendar.getMinimum(Calendar.HOUR_OF_DAY));
                minCalendar.set(Calendar.MINUTE, minCalendar.getMinimum(Calendar.MINUTE));
                minCalendar.set(Calendar.SECOND, minCalendar.getMinimum(Calendar.SECOND));
                minCalendar.set(Calendar.MILLISECOND, minCalendar.getMinimum(Calendar.MILLISECOND));
                birthdayPicker.setMinDate(minCalendar.getTimeInMillis());
                birthdayPicker.setMaxDate(now);
            }
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 1:
            ((DatePickerDialog) dialog).updateDate(year, month, day);
            break;
        case 2:
            ((DatePickerDialog) dialog).updateDate(year, month, day);
            break;
        }
    }

    /**
     * Converts the zero-based month and pads each part; year 2020, month 2, day 5 gives
     * "2020-03-05", which becomes both the displayed and the saved value.
     */
    final void updateDateText() {
        birthday = year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day);
        dateText.setText(birthday);
    }

    private String padTwoDigits(int n) {
        // Only values below 10 get a leading zero; 7 gives "07" and 12 stays "12".
        return (n < 10) ? ("0" + n) : ("" + n);
    }

    /**
     * Type 1 needs a date; type 2 needs a sex first, then a date. Missing input shows a toast and
     * returns without saving, and any other type just finishes. On success a fresh UserState is
     * stored and both broadcasts are sent even outside change mode, while the event is tracked
     * only in change mode.
     */
    final void saveUserInfo() {
        UserState userState = new UserState();
        switch (chooseType) {
        case 1:
            if (TextUtils.isEmpty(birthday)) {
                Toast.makeText(context, "请填写预产期", Toast.LENGTH_SHORT).show();
                return;
            }
            userState.setBirthday(birthday);
            userState.setType(chooseType + "");

            break;
        case 2:
            if (sex == -1) {
                Toast.makeText(context, "请选择性别", Toast.LENGTH_SHORT).show();
                return;

            }
            if (TextUtils.isEmpty(birthday)) {
                Toast.makeText(context, "请填写生日", Toast.LENGTH_SHORT).show();
                return;
            }
            userState.setBirthday(birthday);
            userState.setSex(sex + "");
            userState.setType(chooseType + "");

            break;
        default:
            finish();
            return;
        }
        // Marks the state as supplied by the user before the cookie string is built and the state
        // is stored.
        userState.setThisIsSystemDefaultValue(false);
        userState.creatCookieStrForWebView();

        AppConfigPreferences.setUserState(userState);
        AppConfigPreferences.setAppStartTag(261);

        Intent intent = new Intent();
        // Two app broadcasts go out through AndroidHelper, one per action, so listeners for either
        // the first-time or the change flow are told.
        intent.setAction("finish_first_user_state");
        AndroidHelper.sendAppBroadcast(getBaseContext(), intent);
        Intent changeIntent = new Intent();
        changeIntent.setAction("action_finish_change_user_info");
        AndroidHelper.sendAppBroadcast(getBaseContext(), changeIntent);

        if (changeMode) {
            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
            KvEventTracker.getInstance().trackUserState(userState.getType(), userState.getSex(),
                    userState.getBirthday());
        }

        if (jumpInTools) {
            Intent detailIntent = new Intent();
            detailIntent.setClass(this, ShowDetailActivity.class);
            // Passes the incoming web_action_json extra on unchanged; it is null if the launching
            // intent had none.
            detailIntent.putExtra("web_action_json", getIntent().getStringExtra("web_action_json"));
            startActivity(detailIntent);
        }
        finish();
    }

}
