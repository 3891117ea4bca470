package com.kg.v1.eventbus;

import com.kg.v1.index.base.IBasePageFragment;
import com.mirovex.v1.model.PageDataModel;

/**
 * Posted by a feed page once it is created and ready to load (command CMD_PREPARE_OK); from
 * names the page family that sent it (4096 for the recommend pages).
 */
public class BasePageEvent {
    public static final int CMD_PREPARE_OK = 16;

    private final IBasePageFragment basePageFragment;
    private final PageDataModel pageDataModel;
    private final int from;
    private final int cmd;

    public BasePageEvent(IBasePageFragment basePageFragment, PageDataModel pageDataModel, int from) {
        this.basePageFragment = basePageFragment;
        this.pageDataModel = pageDataModel;
        this.from = from;
        this.cmd = CMD_PREPARE_OK;
    }

    public IBasePageFragment getBasePageFragment() {
        return basePageFragment;
    }

    public PageDataModel getPageDataModel() {
        return pageDataModel;
    }

    public int getFrom() {
        return from;
    }

    public int getCmd() {
        return cmd;
    }
}
