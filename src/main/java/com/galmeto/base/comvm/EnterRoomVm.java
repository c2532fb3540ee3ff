/*
 * Gets the room from the host's uid. A secret room prompts for a password when the user is not a
 * manager and a fragment manager has been set; then the enter request runs. A manager enters with
 * the secret "1", and others with an empty secret or the typed password. Each failed request is
 * shown as a toast with its message. setSupportFM has to be called before startEnterRoom for the
 * password prompt to appear.
 */
package com.galmeto.base.comvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.UserInfo;
import com.galmeto.base.dialog.SecretDialog;
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.live.LiveReposity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;

/**
 * Enters a user's live room from outside the room lists: the room from the backend, a secret room's password asked
 * with a SecretDialog on the screen's fragment manager (managers need none), then the enter answer on
 * entenModelLiveData.
 */
public class EnterRoomVm extends BaseViewModel {

    /** The room to open and what entering it answered. */
    public static class EnterRoomWrap {
        public final LiveModel liveModel;
        public final EntenModel entenModel;

        public EnterRoomWrap(LiveModel liveModel, EntenModel entenModel) {
            this.liveModel = liveModel;
            this.entenModel = entenModel;
        }
    }

    private FragmentManager supportFM;
    private final MutableLiveData<EnterRoomWrap> entenModelLiveData = new MutableLiveData<>();

    public EnterRoomVm(@NonNull Application application) {
        super(application);
    }

    public FragmentManager getSupportFM() {
        return supportFM;
    }

    public void setSupportFM(FragmentManager supportFM) {
        this.supportFM = supportFM;
    }

    public LiveData<EnterRoomWrap> getEntenModelLiveData() {
        return entenModelLiveData;
    }

    public void startEnterRoom(int uid) {
        getRepo(LiveReposity.class).roomInfo(String.valueOf(uid)).subscribe(liveModel -> {
            UserInfo me = UserInfoManager.getUserInfo();
            // If no fragment manager was set, a non-manager goes straight to enter with an empty
            // secret, just as for a public room.
            if (liveModel.isSecret && (me == null || !me.isManager) && supportFM != null) {
                askSecret(liveModel);
            } else {
                // Example: a manager sends "1"; a null user or a non-manager sends "".
                enter(liveModel, me != null && me.isManager ? "1" : "");
            }
        }, e -> ToastUtil.show(getApplication(), e.getMessage()));
    }

    private void askSecret(LiveModel liveModel) {
        new SecretDialog().setDefaultListener(new BasePNdialogFragment.BasePNdialogListener<String>() {
            @Override
            public void onDialogPositiveClick(androidx.fragment.app.DialogFragment dialog, String password) {
                enter(liveModel, password);
            }
        }).show(supportFM);
    }

    private void enter(LiveModel liveModel, String secret) {
        getRepo(LiveReposity.class).getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId(),
                String.valueOf(liveModel.order_num), "0").subscribe(enten -> {
            // Only a secret room takes its stream URL from the enter answer; a public room keeps
            // the one from roomInfo.
            if (liveModel.isSecret) {
                liveModel.steamurl = enten.steamurl;
            }
            entenModelLiveData.setValue(new EnterRoomWrap(liveModel, enten));
        }, e -> ToastUtil.show(getApplication(), e.getMessage()));
    }
}
