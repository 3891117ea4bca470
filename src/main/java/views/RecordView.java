package views;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.BookBriefBean;

public interface RecordView extends ErrorView {

    /** A page of reading records and the token of the next page. */
    void showRecords(List<BookBriefBean> records, String nextPageToken);

    /** The server's result code of a delete. */
    void showDeleteResult(int ret);
}
