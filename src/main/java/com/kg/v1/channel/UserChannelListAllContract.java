/*
 * Declares the view and presenter pair for a screen that loads a list of category tabs:
 * loadTabList asks for the list, and the view receives either the tabs or an error.
 */
package com.kg.v1.channel;

import android.content.Context;

import android.support.annotation.Nullable;
import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.MvpView;
import com.mirovex.v1.model.PageDataModel;

import java.util.List;

public interface UserChannelListAllContract {
    public interface ListAllView extends MvpView {
        void showTabListError(@Nullable Exception exception);

        /**
         * Both the list and the error may be null, so implementations have to handle both.
         */
        void showTabList(@Nullable List<? extends PageDataModel> list);
    }

    public static abstract class Presenter extends AbsManagePresenter<ListAllView> {
        public Presenter(@Nullable Context context, @Nullable ListAllView view) {
            super(context, view);
        }

        public abstract void loadTabList();
    }
}
