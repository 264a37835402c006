/*
 * Builds a sound settings screen from a layout once, keeps its views mostly in static fields, and
 * mirrors values from DataSound's shared DATA, MODE_SB and TYPE_SB arrays onto toggle buttons,
 * nine mode buttons, three band seekbars and a position view. Taps do not change the UI directly:
 * they send numbered commands through DataSound.PROXY.cmd, and the UI is redrawn only when
 * DataSound fires one of the notify events that addNotify subscribed mNotifySound to.
 * getContentView must run before any update method, since it inflates and finds the views those
 * methods draw on. Toggle commands send the inverse of the value currently held in DATA.
 */
package com.valdetra.sound;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdetra.anim.JAnimation;
import com.valdetra.eq.AudioTypeView;
import com.valdetra.page.IPage;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;
import com.valdetra.view.EqVerticalSeekbarView;

import module.IUiNotify;
import module.MsToolkitConnection;
import module.sound.ConnectionSound;
import module.sound.DataSound;

public class PageSound2 implements IPage {
    public static final String TAG = "PageSound";
    JAnimation anim;
    public Button mAmp;
    public Button mBtnField;
    public Button mBtnSound;
    private ViewGroup mContentView;
    public Button mEffsound;
    public Button mLoud;
    /**
     * Last raw seekbar value (0 to 20) for bands 0, 1 and 2, written only by updatePoint after a
     * range check.
     */
    public static int SB_NUM_0 = 0;
    public static int SB_NUM_1 = 0;
    public static int SB_NUM_2 = 0;
    /**
     * Set to true whenever the sound or field panel replaces the menu; nothing in this class sets
     * it back to false.
     */
    public static Boolean isBack=false;
    public static View vEffsound;
    public static View vLoud;
    public static View vAmp;
    public static View vSound;
    public static View vField;
    /**
     * These three panels are switched so that the sound and field buttons each leave exactly one
     * of them visible.
     */
    public static ScrollView mVoice;//head view, menu
    public static LinearLayout mSound;//sound view
    public static LinearLayout mField;//field view

    public static Button btnUser;
    public static Button btnStandard;
    public static Button btnRock;
    public static Button btnSoft;
    public static Button btnClassic;
    public static Button btnPop;
    public static Button btnHall;
    public static Button btnJazz;
    public static Button btnCinema;
    public static Button mDriver;
    public static Button mFront;
    public static Button mRear;
    public static Button mAll;
    public static AudioTypeView mAudioTypeView;
    public Button eLeft;
    public Button eUp;
    public Button eRight;
    public Button eDown;
    public static EqVerticalSeekbarView SBpoint0;
    public static EqVerticalSeekbarView SBpoint1;
    public static EqVerticalSeekbarView SBpoint2;
    public static TextView numberPoint0;
    public static TextView numberPoint1;
    public static TextView numberPoint2;
    /**
     * The update code equals the NOTIFY_EVENTS index the listener was registered on. Codes 7 and
     * 13 both redraw the amp toggle from DATA[13]. Code 9 redraws all three bands from MODE_SB.
     * Any code not listed is ignored.
     */
    private IUiNotify mNotifySound = new IUiNotify() {
        @Override
        public void onNotify(int updateCode, int[] intArray, float[] floatArray, String[] strArray) {
            switch (updateCode) {
                case 4:
                    updateBeepOn();
                    break;
                case 7:
                    updateAmp();
                    break;
                case 8:
                    updatePointPostion();
                    break;
                case 9:
                    for (int i = 0; i < 3; i++) {
                        updatePoint(i, DataSound.MODE_SB[i]);
                    }
                    break;
                case 10:
                    updateMode();
                    break;
                case 11:
                    updateLound();
                    break;
                case 13:
                    updateAmp();
                    break;
                default:
                    return;
            }
        }
    };
    /**
     * Working copy of the TYPE_SB position. updatePointPostion loads it and the arrow buttons step
     * it; the click guards keep each coordinate between 0 and 16.
     */
    int xValue =0;
    int yValue =0;

    @Override
    public View getContentView(Context context) {
        // Inflation, observer registration and listener wiring run only on the first call, so
        // repeated calls reuse the same view tree and do not add the observer twice.
        if (mContentView == null) {
            MsToolkitConnection.getInstance().addObserver(ConnectionSound.getInstance());
            mContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_sound, null);
            // Gives the root fixed bounds of 1024 by 435 before it is attached anywhere, because
            // the view was inflated with no parent.
            mContentView.layout(0, 0, 1024, 435);
            initView();
            registerListener();
        }
        Log.d("zat26", "MainActivity.isAction=======" + MainActivity.isAction);
        // When MainActivity.isAction is set, the page opens straight on the sound panel, in the
        // same state as tapping the sound button. This check runs on every call, not only the
        // first.
        if (MainActivity.isAction) {
            mVoice.setVisibility(View.GONE);
            mSound.setVisibility(View.VISIBLE);
            mField.setVisibility(View.GONE);
            isBack = true;
        }

        return mContentView;
    }

    /**
     * Must run after mContentView is inflated. Because most targets are static, each newly
     * inflated page overwrites the views that the static fields point to.
     */
    private void initView() {
        vEffsound = mContentView.findViewById(R.id.view_sound_effsound);
        vLoud = mContentView.findViewById(R.id.view_sound_loud);
        vAmp=mContentView.findViewById(R.id.view_sound_amp);
        vSound = mContentView.findViewById(R.id.view_sound_eq);
        vField = mContentView.findViewById(R.id.view_field_eq);
        mVoice = (ScrollView) mContentView.findViewById(R.id.view_voice);
        mSound = (LinearLayout) mContentView.findViewById(R.id.view_sound);
        mField = (LinearLayout) mContentView.findViewById(R.id.view_field);
        //sound menu
        btnUser = (Button) (mContentView.findViewById(R.id.eq_mode_user));
        btnStandard = (Button) mContentView.findViewById(R.id.eq_mode_standard);
        btnClassic = (Button) (mContentView.findViewById(R.id.eq_mode_classic));
        btnPop = (Button) (mContentView.findViewById(R.id.eq_mode_pop));
        btnRock = (Button) (mContentView.findViewById(R.id.eq_mode_rock));
        btnHall = (Button) (mContentView.findViewById(R.id.eq_mode_hall));
        btnSoft = (Button) (mContentView.findViewById(R.id.eq_mode_soft));
        btnJazz = (Button) (mContentView.findViewById(R.id.eq_mode_jazz));
        btnCinema = (Button) (mContentView.findViewById(R.id.eq_mode_cinema));
        mEffsound = (Button) (mContentView.findViewById(R.id.btn_sound_effsound));
        mLoud=(Button) (mContentView.findViewById(R.id.btn_sound_loud));
        mAmp=(Button) (mContentView.findViewById(R.id.btn_sound_amp));
        mBtnSound = (Button) (mContentView.findViewById(R.id.btn_sound_eq));
        mBtnField = (Button) (mContentView.findViewById(R.id.btn_field_eq));
        //field menu
        mAudioTypeView=(AudioTypeView) (mContentView.findViewById(R.id.audio_type_view));
        eLeft= (Button)(mContentView.findViewById(R.id.btn_left));
        eUp= (Button)(mContentView.findViewById(R.id.btn_up));
        eRight= (Button)(mContentView.findViewById(R.id.btn_right));
        eDown= (Button)(mContentView.findViewById(R.id.btn_down));
        mDriver = (Button) mContentView.findViewById(R.id.eq_type_driver);
        mFront = (Button) mContentView.findViewById(R.id.eq_type_front);
        mRear = (Button) mContentView.findViewById(R.id.eq_type_rear);
        mAll = (Button) mContentView.findViewById(R.id.eq_type_all);
        SBpoint0 = (EqVerticalSeekbarView) (mContentView.findViewById(R.id.seekbar_point0));
        SBpoint1 = (EqVerticalSeekbarView) (mContentView.findViewById(R.id.seekbar_point1));
        SBpoint2 = (EqVerticalSeekbarView) (mContentView.findViewById(R.id.seekbar_point2));
        numberPoint0= (TextView) (mContentView.findViewById(R.id.tv_number_point0));
        numberPoint1= (TextView) (mContentView.findViewById(R.id.tv_number_point1));
        numberPoint2= (TextView) (mContentView.findViewById(R.id.tv_number_point2));
    }

    /**
     * One shared listener handles every button and dispatches by view id. Each seekbar gets its
     * band index (0 to 2) and a maximum of 20, which matches the 0 to 20 value range that
     * updatePoint accepts.
     */
    private void registerListener() {
        mEffsound.setOnClickListener(mSoundClickListener);
        mLoud.setOnClickListener(mSoundClickListener);
        mAmp.setOnClickListener(mSoundClickListener);
        mBtnSound.setOnClickListener(mSoundClickListener);
        mBtnField.setOnClickListener(mSoundClickListener);//field
        btnUser.setOnClickListener(mSoundClickListener);
        btnStandard.setOnClickListener(mSoundClickListener);
        btnClassic.setOnClickListener(mSoundClickListener);
        btnPop.setOnClickListener(mSoundClickListener);
        btnRock.setOnClickListener(mSoundClickListener);
        btnHall.setOnClickListener(mSoundClickListener);
        btnSoft.setOnClickListener(mSoundClickListener);
        btnJazz.setOnClickListener(mSoundClickListener);
        btnCinema.setOnClickListener(mSoundClickListener);
        eLeft.setOnClickListener(mSoundClickListener);
        eUp.setOnClickListener(mSoundClickListener);
        eRight.setOnClickListener(mSoundClickListener);
        eDown.setOnClickListener(mSoundClickListener);
        mDriver.setOnClickListener(mSoundClickListener);
        mFront.setOnClickListener(mSoundClickListener);
        mRear.setOnClickListener(mSoundClickListener);
        mAll.setOnClickListener(mSoundClickListener);
        SBpoint0.setProgressIndex(0);
        SBpoint0.setProgressMax(20);
        SBpoint1.setProgressIndex(1);
        SBpoint1.setProgressMax(20);
        SBpoint2.setProgressIndex(2);
        SBpoint2.setProgressMax(20);
    }

    @Override
    public void addNotify() {
        // Subscribes to the same seven event codes that onNotify handles. removeNotify must list
        // the same events so that no subscription is left behind.
        DataSound.NOTIFY_EVENTS[4].addNotify(mNotifySound, 1);
        DataSound.NOTIFY_EVENTS[11].addNotify(mNotifySound, 1);
        DataSound.NOTIFY_EVENTS[13].addNotify(mNotifySound, 1);
        DataSound.NOTIFY_EVENTS[7].addNotify(mNotifySound, 1);
        DataSound.NOTIFY_EVENTS[10].addNotify(mNotifySound, 1);
        DataSound.NOTIFY_EVENTS[9].addNotify(mNotifySound, 1);
        DataSound.NOTIFY_EVENTS[8].addNotify(mNotifySound, 1);
    }

    @Override
    public void removeNotify() {
        DataSound.NOTIFY_EVENTS[4].removeNotify(mNotifySound);
        DataSound.NOTIFY_EVENTS[11].removeNotify(mNotifySound);
        DataSound.NOTIFY_EVENTS[13].removeNotify(mNotifySound);
        DataSound.NOTIFY_EVENTS[7].removeNotify(mNotifySound);
        DataSound.NOTIFY_EVENTS[10].removeNotify(mNotifySound);
        DataSound.NOTIFY_EVENTS[9].removeNotify(mNotifySound);
        DataSound.NOTIFY_EVENTS[8].removeNotify(mNotifySound);
    }

    /**
     * Shows the on drawable when DATA[4] is nonzero and the off drawable when it is zero. The null
     * check lets a notification arrive before the view exists without failing.
     */
    public void updateBeepOn() {
        int value = DataSound.DATA[4];
        if (mEffsound!=null) {
            mEffsound.setBackgroundResource(value != 0 ? R.drawable.switch_btn_p5 : R.drawable.switch_btn_n5);
        }
    }

    public void updateLound(){
        int value = DataSound.DATA[11];
        if (mLoud!=null) {
            mLoud.setBackgroundResource(value != 0 ? R.drawable.switch_btn_p5 : R.drawable.switch_btn_n5);
        }
    }

    public void updateAmp(){
        int value = DataSound.DATA[13];
        if (mAmp!=null){
            mAmp.setBackgroundResource(value !=0 ? R.drawable.switch_btn_p5 : R.drawable.switch_btn_n5);
        }
    }

    /**
     * Reloads xValue and yValue from the device-reported TYPE_SB point, so the next arrow step
     * starts from that point. Unlike the toggle updates, this one expects mAudioTypeView to
     * already exist.
     */
    public void updatePointPostion() {
        xValue=DataSound.TYPE_SB[0];
        yValue=DataSound.TYPE_SB[1];
        mAudioTypeView.setCoordinate(xValue,yValue);
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean hasInnerAnim() {
        return true;
    }

    /**
     * Exactly one of the nine buttons is highlighted for a value from 0 to 8. Any other value
     * leaves every background as it was. The index order here matches the values the click handler
     * sends: for example, rock is 2, soft is 3 and classic is 4.
     */
    public void updateMode() {
        int value = DataSound.DATA[10];
        if (value >= 0 && value < 9) {
            btnUser.setBackgroundResource(value == 0 ? R.drawable.ic_mode_pop_p5 : R.drawable.d_btn_eqtype);
            btnStandard.setBackgroundResource(value == 1 ? R.drawable.ic_mode_pop_p5 : R.drawable.d_btn_eqtype);
            btnRock.setBackgroundResource(value == 2 ? R.drawable.ic_mode_pop_p5 : R.drawable.d_btn_eqtype);
            btnSoft.setBackgroundResource(value == 3 ? R.drawable.ic_mode_pop_p5 : R.drawable.d_btn_eqtype);
            btnClassic.setBackgroundResource(value == 4 ? R.drawable.ic_mode_pop_p5 : R.drawable.d_btn_eqtype);
            btnPop.setBackgroundResource(value == 5 ? R.drawable.ic_mode_pop_p5 : R.drawable.d_btn_eqtype);
            btnHall.setBackgroundResource(value == 6 ? R.drawable.ic_mode_pop_p5 : R.drawable.d_btn_eqtype);
            btnJazz.setBackgroundResource(value == 7 ? R.drawable.ic_mode_pop_p5 : R.drawable.d_btn_eqtype);
            btnCinema.setBackgroundResource(value == 8 ? R.drawable.ic_mode_pop_p5 : R.drawable.d_btn_eqtype);
        }
    }

    /**
     * Accepts a band from 0 to 2 and a value from 0 to 20, and silently ignores anything else. The
     * label shows the value shifted by minus ten, so 0 shows -10, 10 shows 0 and 20 shows 10. Both
     * branches produce the same text.
     */
    public void updatePoint(int band, int value) {
        if (-1 < band && band < 3 && -1 < value && value < 21) {
            switch (band) {
                case 0: {
                    SBpoint0.setProgress(value);
                    if (value > 10){
                        numberPoint0.setText("" + (value - 10));
                    } else {
                        numberPoint0.setText("" + (value - 10));
                    }
                    SB_NUM_0 = value;
                    break;
                }
                case 1: {
                    SBpoint1.setProgress(value);
                    if (value > 10){
                        numberPoint1.setText("" + (value - 10));
                    } else {
                        numberPoint1.setText("" + (value - 10));
                    }
                    SB_NUM_1 = value;
                    break;
                }
                case 2: {
                    SBpoint2.setProgress(value);
                    if (value > 10){
                        numberPoint2.setText("" + (value - 10));
                    } else {
                        numberPoint2.setText("" + (value - 10));
                    }
                    SB_NUM_2 = value;
                    break;
                }
                default:
                    break;
            }
        }
    }

    //点击事件
    private View.OnClickListener mSoundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                //右侧按钮
                case R.id.btn_sound_effsound:
                    // Toggles send the opposite of the current DATA[4] with command 8. The button
                    // redraws only when event 4 reports the new state. Two taps made before that
                    // report arrives both send the same value.
                    if (DataSound.DATA[4]!=0){
                        DataSound.PROXY.cmd(8, 0);
                    } else {
                        DataSound.PROXY.cmd(8, 1);
                    }
                    break;
                // Same toggle pattern, using DATA[11] and command 5. The redraw comes with event
                // 11.
                case R.id.btn_sound_loud:
                    if (DataSound.DATA[11]!=0){
                        DataSound.PROXY.cmd(5, 0);
                    } else {
                        DataSound.PROXY.cmd(5, 1);
                    }
                    break;
                // Same toggle pattern, using DATA[13] and command 7. The redraw comes with event
                // 13 or event 7.
                case R.id.btn_sound_amp:
                    if (DataSound.DATA[13]!=0){
                        DataSound.PROXY.cmd(7, 0);
                    } else {
                        DataSound.PROXY.cmd(7, 1);
                    }
                    break;
                case R.id.btn_sound_eq:
                    //切换到声音界面
                    try {
                        // Hides the menu and field panels and shows the sound panel. Any exception
                        // here is printed rather than passed on.
                        mVoice.setVisibility(View.GONE);
                        mSound.setVisibility(View.VISIBLE);
                        mField.setVisibility(View.GONE);
                        isBack = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Each arrow moves one coordinate by one, but only inside the range 0 to 16. For
                // example, with xValue at 16, a tap on the right arrow sends nothing. Every
                // accepted step sends command 3 with both coordinates. The local value changes
                // before the device confirms it, and a later event 8 replaces it with the reported
                // point.
                case R.id.btn_left:
                    if (xValue > 0){
                        xValue--;
                        DataSound.PROXY.cmd(3,xValue,yValue);
                    }
                    break;
                case R.id.btn_up:
                    if (yValue > 0){
                        yValue--;
                        DataSound.PROXY.cmd(3,xValue,yValue);}
                    break;
                case R.id.btn_right:
                    if (xValue < 16){
                        xValue++;
                        DataSound.PROXY.cmd(3,xValue,yValue);
                    }
                    break;
                case R.id.btn_down:
                    if (yValue < 16){
                        yValue++;
                        DataSound.PROXY.cmd(3,xValue,yValue);
                    }
                    break;
                case R.id.btn_field_eq:
                    //切换到场界面
                    try {
                        // Hides the menu and sound panels and shows the field panel. Like the
                        // sound switch, any exception is printed rather than passed on.
                        mVoice.setVisibility(View.GONE);
                        mSound.setVisibility(View.GONE);
                        mField.setVisibility(View.VISIBLE);
                        isBack = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.eq_mode_user:
                    // Each mode command (command 2 with index 0 to 8) is sent only when
                    // TheApp.delayIsDone(500) returns true. A tap that fails this check is
                    // dropped, and the highlight changes only through event 10.
                    if (TheApp.delayIsDone(500)) {
                        DataSound.PROXY.cmd(2, 0);
                    }
                    break;
                case R.id.eq_mode_standard:
                    if (TheApp.delayIsDone(500)) {
                        DataSound.PROXY.cmd(2, 1);
                    }
                    break;
                case R.id.eq_mode_classic:
                    if (TheApp.delayIsDone(500)) {
                        DataSound.PROXY.cmd(2, 4);
                    }
                    break;
                case R.id.eq_mode_pop:
                    if (TheApp.delayIsDone(500)) {
                        DataSound.PROXY.cmd(2, 5);
                    }
                    break;
                case R.id.eq_mode_rock:
                    if (TheApp.delayIsDone(500)) {
                        DataSound.PROXY.cmd(2, 2);
                    }
                    break;
                case R.id.eq_mode_hall:
                    if (TheApp.delayIsDone(500)) {
                        DataSound.PROXY.cmd(2, 6);
                    }
                    break;
                case R.id.eq_mode_soft:
                    if (TheApp.delayIsDone(500)) {
                        DataSound.PROXY.cmd(2, 3);
                    }
                    break;
                case R.id.eq_mode_jazz:
                    if (TheApp.delayIsDone(500)) {
                        DataSound.PROXY.cmd(2, 7);
                    }
                    break;
                case R.id.eq_mode_cinema:
                    if (TheApp.delayIsDone(500)) {
                        DataSound.PROXY.cmd(2, 8);
                    }
                    break;

                // Command 4 selects a listening zone. The argument values do not follow the button
                // order: driver is 0, front is 1, all is 2 and rear is 3.
                case R.id.eq_type_driver:
                    DataSound.PROXY.cmd(4,0);
                    break;
                case R.id.eq_type_front:
                    DataSound.PROXY.cmd(4,1);
                    break;
                case R.id.eq_type_rear:
                    DataSound.PROXY.cmd(4,3);
                    break;
                case R.id.eq_type_all:
                    DataSound.PROXY.cmd(4,2);
                    break;
                default:
                    break;
            }
        }
    };

}
