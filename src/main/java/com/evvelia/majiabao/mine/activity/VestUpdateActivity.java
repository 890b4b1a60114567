/*
 * Shows and edits the profile of the user whose id is stored under user_uid. On start and on every
 * resume it posts to api/User.Info/getInfo, caches the parsed UserInfoBean through UserInfoUtils
 * and fills the avatar and text rows. Profession, hobby, city and birthday are chosen on this
 * screen through dialogs or pickers, and each choice is sent on its own to api/User.Info/update
 * through updateUserinfo. A cover image goes through a storage-permission check, the gallery
 * picker and an OSS upload, and the resulting URL is saved as page_cover. Avatar, nickname and
 * signature are edited on separate screens, and the reload in onResume brings their changes back
 * here.
 */
package com.evvelia.majiabao.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;
import cn.evvelia.kehx.MediaPickResult;
import cn.evvelia.kehx.DatePicker;
import com.evvelia.majiabao.common.utils.DpPxConversion;
import com.bumptech.glide.Glide;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.OssUploadCallback;
import cn.evvelia.kehx.OssUtils;
import cn.evvelia.kehx.ConfigManager;
import cn.evvelia.kehx.SpUtils;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.common.bean.UserInfoBean;
import com.evvelia.majiabao.common.utils.AddressPickTask;
import com.evvelia.majiabao.common.utils.PermissionUtils;
import com.evvelia.majiabao.common.utils.PicAndVideoUtils;
import com.evvelia.majiabao.common.utils.UserInfoUtils;
import com.evvelia.majiabao.common.view.VestBaseDialog;
import com.evvelia.majiabao.mine.R;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for every row wired in initData, except the cover row, which uses its own lambda
 * to call selectPhoto.
 */
public class VestUpdateActivity extends BaseActivity implements View.OnClickListener {


    ImageView img_update_head;
    RelativeLayout ll_update_time;
    TextView tv_update_nickname;
    TextView tv_update_time;
    RelativeLayout ll_update_nickname;
    RelativeLayout rl_update_sign;
    TextView tv_update_sign;
    ImageView img_update_back;
    TextView tv_update_city;
    TextView tv_update_profession;
    TextView tv_update_hobby;
    LinearLayout ll_update_city;
    LinearLayout ll_update;
    RelativeLayout ll_update_profession;
    RelativeLayout ll_update_hobby;
    TextView tv_save; //取消保存
    ImageView img_update_cover; //顶部图片
    RelativeLayout rl_update_cover; //顶部图片展示
    RelativeLayout ll_update_head; //头像展示

    private PermissionUtils permissionUtils;
    /**
     * Starts as an empty bean so it is not null before the first load, and is replaced by the
     * server's data after each successful getInfo.
     */
    UserInfoBean userInfo = new UserInfoBean();
    OssUtils ossUtils;
    /**
     * Created in initData and reused by both the profession and the hobby selection dialogs.
     */
    private VestBaseDialog dialog;

    /**
     * Last nickname loaded from the server, refreshed together with userInfo.
     */
    private String strNickname;


/**
 * Runs once per pick. For each selected item it takes one of two paths, chosen by the response's
 * isOriginalImage flag, and sends that path to ossUtils.
 */
private PicAndVideoUtils.MultiCallBack callBack=new PicAndVideoUtils.MultiCallBack(){
    @Override
    public void callBack(MediaPickResult response) {
        List<MediaBean> list = response.getMediaList();
        // The loading dialog opens once per pick and is closed by whichever upload callback fires,
        // on success or on failure.
        showLoadingDialog();
        boolean isOriginalImg=response.isOriginalImage();
        for (MediaBean bean:list){
            String path=isOriginalImg?bean.getOriginalPath():bean.getThumbnailBigPath();
            ossUtils.upload(path, new OssUploadCallback() {
                @Override
                public void onSuccess(Object request, Object result, String path) {
                    // The path handed back is the uploaded object's key; getObjectUrl turns it
                    // into the URL that is both shown and stored.
                    String imgUrl=ossUtils.getObjectUrl(path);
                    hideLoadingDialog();
                    // The image load and the profile update are posted with runOnUiThread, so the
                    // view work runs on the main thread whichever thread delivers the upload
                    // result.
                    runOnUiThread(()->{
                        Glide.with(VestUpdateActivity.this).load(imgUrl).into(img_update_cover);
                        HashMap<String,Object>hashMap=new HashMap<>();
                        // Only page_cover goes in this request.
                        hashMap.put("page_cover",imgUrl);
                        updateUserinfo(hashMap);
                    });

                }

                @Override
                public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                    // A failed upload only closes the loading dialog; the shown cover and the
                    // profile stay as they were.
                    hideLoadingDialog();

                }
            });
        }
    }
};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are built here, before any click can reach selectPhoto or the upload
        // callback that uses them.
        permissionUtils=new PermissionUtils(this);
        ossUtils=new OssUtils();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_update_vest;
    }

    @Override
    public void initView() {
        super.initView();
        img_update_head = findViewById(R.id.img_update_head); //头像
        ll_update_time = findViewById(R.id.ll_update_time);  //年龄/出生日期
        tv_update_nickname = findViewById(R.id.tv_update_nickname);  //昵称
        tv_update_time = findViewById(R.id.tv_update_time);
        ll_update_nickname = findViewById(R.id.ll_update_nickname); //昵称
        rl_update_sign = findViewById(R.id.rl_update_sign);
        tv_update_sign = findViewById(R.id.tv_update_sign);
        img_update_back = findViewById(R.id.img_update_back); //返回
        tv_update_city = findViewById(R.id.tv_update_city);
        tv_update_profession = findViewById(R.id.tv_update_profession);
        tv_update_hobby = findViewById(R.id.tv_update_hobby);
        ll_update_city = findViewById(R.id.ll_update_city);
        ll_update = findViewById(R.id.ll_update);
        ll_update_profession = findViewById(R.id.ll_update_profession);
        ll_update_hobby = findViewById(R.id.ll_update_hobby);
        tv_save = findViewById(R.id.tv_save); //取消/保存
        img_update_head = findViewById(R.id.img_update_head);
        img_update_cover = findViewById(R.id.img_update_cover);
        rl_update_cover = findViewById(R.id.rl_update_cover);
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new VestBaseDialog(this);
        // First fill of the profile; onResume repeats the request each time the screen comes back.
        getUserInfo();
        ll_update_time.setOnClickListener(this);
        ll_update_nickname.setOnClickListener(this);
        img_update_back.setOnClickListener(this);
        ll_update_profession.setOnClickListener(this);
        ll_update_hobby.setOnClickListener(this);
        ll_update_city.setOnClickListener(this);
        tv_update_sign.setOnClickListener(this);
        rl_update_sign.setOnClickListener(this);
        img_update_head.setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        // The cover row skips onClick and goes straight to the permission check in selectPhoto.
        rl_update_cover.setOnClickListener(v -> selectPhoto());
        tv_save.setOnClickListener(this);
        // The tag holds the last chosen birthday string and stays empty until a date is picked.
        tv_update_time.setTag("");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here picks up edits saved by the avatar, nickname and signature screens that
        // onClick starts, once they finish.
        getUserInfo();
    }

    private void getUserInfo() {
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                GsonHelper gson = new GsonHelper();
                // The anonymous subclass captures the full generic type BaseBean<UserInfoBean>, so
                // the data field is parsed as a UserInfoBean.
                Type type = new TypeToken<BaseBean<UserInfoBean>>(
                ) {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                // Only code "0" counts as success; any other code, like onFail, leaves the screen
                // showing what it already had.
                if (("0").equals(baseBean.getCode())) {
                    userInfo = baseBean.getData();
                    // Saving through UserInfoUtils keeps the shared cached copy in step with what
                    // this screen shows.
                    UserInfoUtils.getInstance().saveUserInfo(userInfo);
                    Glide.with(VestUpdateActivity.this).load(userInfo.getAvatar()).into(img_update_head);
                    tv_update_nickname.setText(userInfo.getNickname());
                    // The time row shows the server's age value, while setTime writes a locally
                    // computed age into the same view.
                    tv_update_time.setText(userInfo.getAge());
                    tv_update_sign.setText(userInfo.getText_signature());
                    tv_update_city.setText(userInfo.getCity());
                    tv_update_hobby.setText(userInfo.getHobby());
                    tv_update_profession.setText(userInfo.getProfession());
                    strNickname = userInfo.getNickname();

                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }


    /**
     * Builds the getInfo request body: to_uid is the id stored under user_uid, or an empty string
     * when none is stored.
     */
    private HashMap<String, String> initParams() {
        String userId = SpUtils.getInstance().getString("user_uid", "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("to_uid", userId);
        return hashMap;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_update_back) {
            finish();
        } else if (id == R.id.img_update_head || id == R.id.iv_camera) {
            // The head image and the camera icon both open the same avatar screen.
            startActivity(new Intent(this, VestSelectAvatarActivity.class));
        } else if (id == R.id.ll_update_nickname) {
            startActivity(new Intent(this, VestUpdateNameActivity.class));
        } else if (id == R.id.ll_update_time) {
            setTime();
        } else if (id == R.id.ll_update_profession) {
            // The option lists come from ConfigManager under fixed keys. When a list is missing or
            // empty, no dialog opens.
            List<String> listDataOfProfession = ConfigManager.getInstance().getList("professions_data", String.class);
            // The options come from ConfigManager under a fixed key; a missing or empty list opens
            // no dialog.
            if (listDataOfProfession != null && listDataOfProfession.size() > 0) {
                dialog.showSelectDialog(listDataOfProfession, "选择职业", result -> {
                    // An empty result sends nothing and leaves the row unchanged.
                    if (!TextUtils.isEmpty(result)) {
                        // The row text changes before the request is sent; the next getInfo reload
                        // replaces it with the server's value.
                        tv_update_profession.setText(result);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("profession", result);
                        updateUserinfo(hashMap);
                    }

                });
            }
        } else if (id == R.id.ll_update_hobby) {
            // Same flow as professions, but it reads hobby_data and sends the hobby key.
            List<String> listDataOfHobby = ConfigManager.getInstance().getList("hobby_data", String.class);
            if (listDataOfHobby != null && listDataOfHobby.size() > 0) {
                dialog.showSelectDialog(listDataOfHobby, "选择兴趣", result -> {
                    if (!TextUtils.isEmpty(result)) {
                        tv_update_hobby.setText(result);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("hobby", result);
                        updateUserinfo(hashMap);
                    }
                });
            }
        } else if (id == R.id.ll_update_city) {
            AddressPickTask task = new AddressPickTask(this);
            task.setHideCounty(false);
            task.setCallback(new AddressPickTask.Callback() {
                @Override
                public void onAddressInitFailed() {

                }

                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    tv_update_city.setText(city.getAreaName());
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("city", city.getAreaName());
                    updateUserinfo(hashMap);


                }
            });
            task.execute("北京", "北京");
        } else if (id != R.id.tv_save && (id == R.id.rl_update_sign || id == R.id.tv_update_sign)) {
            startActivity(new Intent(this, VestUpdateSignActivity.class));
        }

    }

    private void selectPhoto() {
        // The gallery opens only when the storage permission is granted; a refusal does nothing.
        // Picks arrive in callBack.
        permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {
            @Override
            public void success() {
                PicAndVideoUtils	.getInstatce().customMultiSelectPic(VestUpdateActivity.this,1,callBack);
            }

            @Override
            public void fail() {

            }
        });
    }

    //选择年龄
    String birthday = "";
    /**
     * These start as today's date, so the first picker opens on today; after a pick they hold the
     * chosen date, and reopening starts there.
     */
    Calendar calendar = Calendar.getInstance();
    int selectYears = calendar.get(Calendar.YEAR);
    /**
     * Calendar months count from 0, so one is added to give the 1 to 12 months passed to the
     * picker.
     */
    int selectMonth = calendar.get(Calendar.MONTH) + 1;
    int selectDay = calendar.get(Calendar.DAY_OF_MONTH);

    private void setTime() {
        // Today's date, read when the picker opens, is the upper bound of the range and the
        // reference for the age.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePicker picker = new DatePicker(this);
        picker.setCycleDisable(true);
        picker.setUseWeight(true);
        picker.setTitleText("选择出生年月日");
        picker.setTitleTextColor(getResources().getColor(R.color.color_BDC4CE));
        picker.setLabel("", "", "");
        //顶部区域
        picker.setTopLineColor(getResources().getColor(R.color.color_BDC4CE));
        picker.setTopBackgroundColor(Color.parseColor("#F7F8FA"));
        //线
        WheelView.DividerConfig divider = new WheelView.DividerConfig();
        divider.setShadowColor(Color.parseColor("#E4E4E4"));
        divider.setRatio(0F);
        divider.setColor(Color.parseColor("#E4E4E4"));
        divider.setThick(3F);
        picker.setDividerConfig(divider);
        //滚轮的
        picker.setLabelTextColor(getResources().getColor(R.color.color_5F5F63));
        picker.setDividerColor(getResources().getColor(R.color.color_BDC4CE));
        picker.setTextColor(getResources().getColor(R.color.color_5F5F63),
                getResources().getColor(R.color.color_BDC4CE));
        picker.setTextPadding(DpPxConversion.getInstance().dp2px(this, 10));
        // No date after today can be picked.
        picker.setRangeEnd(year, month, day);
        picker.setRangeStart(1900, 1, 31);
        picker.setSelectedItem(selectYears, selectMonth, selectDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String yearStr, String monthStr, String dayStr) {
                // Stored so the next opening of the picker starts from this choice.
                selectYears = Integer.parseInt(yearStr);
                selectMonth = Integer.parseInt(monthStr);
                selectDay = Integer.parseInt(dayStr);
                // The birthday joins the picked parts with hyphens, exactly as the picker returns
                // them.
                birthday = yearStr + "-" + monthStr + "-" + dayStr;
                // Age in whole years: one less while this year's birthday has not come yet.
                tv_update_time.setText(String.valueOf((year - selectYears - (month * 100 + day < selectMonth * 100 + selectDay ? 1 : 0))));
                // The tag keeps the birthday string beside the shown age. For the age above, today
                // at month 6 day 15 gives 615 and a birth on month 7 day 1 gives 701; since 615 <
                // 701 one is subtracted, so a birth year 30 before this one shows 29.
                tv_update_time.setTag(birthday);
                HashMap<String, Object> mapParams = new HashMap<>();
                mapParams.put("birthday", birthday);
                // Only the birthday goes to the server; the age text is computed here.
                updateUserinfo(mapParams);
            }

        });
        picker.show();
    }

    /**
     * Posts just the given fields to api/User.Info/update. Success is silent, a non-zero code
     * shows the server's message as a toast, and a network failure does nothing.
     */
    final void updateUserinfo(HashMap<String, Object> hashMap) {
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                GsonHelper gson = new GsonHelper();
                // Parsed as a raw BaseBean because only code and msg are read.
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    Toast.makeText(VestUpdateActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", hashMap, "api/User.Info/update");
    }

}
