/*
 * Plain key/value pair with public mutable fields and no validation; either field may be null.
 */
package common.model;

/**
 * @description 动态信息
 */

public class ContentInfo {

    public String key;
    public String value;

}
