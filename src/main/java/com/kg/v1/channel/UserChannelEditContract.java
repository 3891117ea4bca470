/*
 * Defines the MVP pair for the channel edit screen. The presenter takes clicks and the cards to
 * delete. The view shows progress and the final success flag, and leaves edit mode.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.view.View;

import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.MvpView;
import com.app.ui.card.CardDataItemForMain;

import java.util.List;

public interface UserChannelEditContract {

    abstract class Presenter extends AbsManagePresenter<EditView> {

        public Presenter(Context context, EditView view) {
            super(context, view);
        }

        public abstract void handleClick(View view);

        public abstract void deleteCards(List<CardDataItemForMain> cards);
    }

    interface EditView extends MvpView {

        void showProgress();

        void showResult(boolean result);

        void finishEdit();
    }
}
