package common.model;

/**
 * @description 举报类型实体类
 */
public class ReportInfo {
    /**
     * 类型名称
     */
    public String title;

    /**
     * 正文描述
     */
    public String content;

    /**
     * Null until assigned. No constructor sets it.
     */
    public String url;

}
