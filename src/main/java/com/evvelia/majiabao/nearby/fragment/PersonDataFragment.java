/*
 * Shows one user's profile details. The text views are looked up when the view is built, and a
 * single post to the user info endpoint, keyed by the uid passed in through setUid, fills them
 * when the reply's code is "0". Any other code shows the reply's message in a toast, and a failed
 * request changes nothing on screen. setUid has to be called before the data load starts, because
 * the request reads mUid when its parameters are built.
 */
package com.evvelia.majiabao.nearby.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;

import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.common.base.BaseFragment;
import com.evvelia.majiabao.common.bean.UserInfoBean;
import com.evvelia.majiabao.nearby.R;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PersonDataFragment extends BaseFragment {

    private View view;
    private TextView tv_city, tv_sign, tv_hobby, tv_profession, tv_constellation;
    /**
     * Target user's uid. It stays null until setUid runs, and if the load starts before that, the
     * parameter map holds a null to_uid value.
     */
    String mUid;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_person_data, null);
        tv_city = view.findViewById(R.id.tv_city);
        tv_sign = view.findViewById(R.id.tv_sign);
        tv_hobby = view.findViewById(R.id.tv_hobby);
        tv_profession = view.findViewById(R.id.tv_profession);
        tv_constellation = view.findViewById(R.id.tv_constellation);
        return view;
    }

    @Override
    protected void initData() {
        getUserInfo();
    }

    /**
     * The reply is parsed as BaseBean<UserInfoBean>; the anonymous TypeToken subclass keeps the
     * generic data type so the parser can build UserInfoBean inside the wrapper.
     */
    private void getUserInfo() {
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.e("fwj", "success:" + result);
                GsonHelper gson = new GsonHelper();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson(((String) result), type);
                if ("0".equals(bean.getCode())) {
                    UserInfoBean info = bean.getData();
                    //简介
                    tv_sign.setText(info.getText_signature());
                    //位置
                    tv_city.setText(info.getCity());
                    //爱好
                    if (TextUtils.isEmpty(info.getHobby())) {
                        tv_hobby.setVisibility(View.GONE);
                    }
                    tv_hobby.setText(info.getHobby());
                    //职业
                    if (TextUtils.isEmpty(info.getProfession())) {
                        tv_profession.setVisibility(View.GONE);
                    }
                    tv_profession.setText(info.getProfession());
                    //星座
                    if (TextUtils.isEmpty(info.getConstellation())) {
                        tv_constellation.setVisibility(View.GONE);
                    }
                    tv_constellation.setText(info.getConstellation());
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }

    /**
     * A fresh map is built on each call, so each request carries whatever uid is current at that
     * moment.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", mUid);
        return params;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

}
