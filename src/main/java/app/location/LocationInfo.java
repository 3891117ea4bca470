package app.location;

/**
 * Plain holder for one location fix. Every field keeps its Java default (0, 0.0 or null) until a
 * setter runs, so a zero latitude or longitude may simply mean no fix has arrived yet.
 * AmapLocationProvider reuses one instance, so the values can change between reads.
 */
public class LocationInfo {
    //定位类型
    private int locationType;
    //定位纬度
    private double latitude;
    //定位经度
    private double longitude;
    //地址
    private String address;
    //国家信息
    private String country;
    //省信息
    private String province;
    //城市信息
    private String city;
    //街道信息
    private String street;
    //街道门牌号信息
    private String streetNum;
    //城市编码
    private String cityCode;
    //地区编码
    private String adCode;
    // AOI信息
    private String aoiName;
    // 建筑物ID
    private String buildingId;
    //定位楼层
    private String floor;
    // GPS的当前状态
    private int gpsAccuracyStatus;
    //错误码
    private int errorCode;
    //定位精度
    private float accuracy;
    // 信息的描述
    private String description;
    // 定位信息描述
    private String locationDetail;
    // 道路信息
    private String road;
    //城区信息
    private String district;
    //定位时间
    private long time;

    /**
     * 获取定位类型
     *
     * @return 定位类型, 参见高德定位类型常量定义
     */
    public int getLocationType() {
        // The value is passed through unchanged from AMapLocation.getLocationType.
        return locationType;
    }

    /**
     * 设置定位类型, 参见高德定位类型常量定义
     *
     * @param locationType 定位类型
     */
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /**
     * 获取定位纬度
     *
     * @return 定位纬度
     */
    public double getLatitude() {
        // Together with the longitude, this is 0.0 before the first fix.
        return latitude;
    }

    /**
     * 设置定位纬度
     *
     * @param latitude 定位纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 获取定位经度
     *
     * @return 定位经度
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 设置定位经度
     *
     * @param longitude 定位经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 获取address
     *
     * @return 地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 设置地址
     *
     * @param address 地址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 获取国家信息
     *
     * @return 国家信息
     */
    public String getCountry() {
        return country;
    }

    /**
     * 设置国家信息
     *
     * @param country 国家信息
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * 获取省信息
     *
     * @return 省
     */
    public String getProvince() {
        return province;
    }

    /**
     * 设置省信息
     *
     * @param province 省信息
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * 获取城市信息
     *
     * @return 城市信息
     */
    public String getCity() {
        return city;
    }

    /**
     * 设置城市信息
     *
     * @param city 城市
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 获取街道信息
     *
     * @return 街道信息
     */
    public String getStreet() {
        return street;
    }

    /**
     * 设置街道信息
     *
     * @param street 街道信息
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * 获取街道门牌号信息
     *
     * @return 门牌号信息
     */
    public String getStreetNum() {
        return streetNum;
    }

    /**
     * 设置街道门牌号信息
     *
     * @param streetNum 街道门牌号信息
     */
    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    /**
     * 获取城市编码
     *
     * @return 城市编码
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * 设置城市编码
     *
     * @param cityCode 城市编码
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * 获取地区编码
     *
     * @return 地区编码
     */
    public String getAdCode() {
        return adCode;
    }

    /**
     * 设置地区编码
     *
     * @param adCode 地区编码
     */
    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    /**
     * 获取AOI信息
     *
     * @return AOI信息
     */
    public String getAoiName() {
        return aoiName;
    }

    /**
     * 设置AOI信息
     *
     * @param aoiName AOI
     */
    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    /**
     * 获取建筑物ID
     *
     * @return 建筑物 ID
     */
    public String getBuildingId() {
        return buildingId;
    }

    /**
     * 设置建筑物ID
     *
     * @param buildingId 建筑物ID
     */
    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * 获取定位楼层
     *
     * @return 楼层
     */
    public String getFloor() {
        return this.floor;
    }

    /**
     * 设置当前楼层
     *
     * @param floor 楼层
     */
    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * 获取GPS当前的状态
     *
     * @return gps当前的状态
     */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    /**
     * 设置GPS当前的状态
     *
     * @param gpsAccuracyStatus GPS状态
     */
    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 设置错误码
     *
     * @param errorCode 错误码
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 获取定位精度
     *
     * @return 定位精度
     */
    public float getAccuracy() {
        // The value is passed through unchanged from AMapLocation.getAccuracy.
        return accuracy;
    }

    /**
     * 设置定位精度
     *
     * @param accuracy 定位精度
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * The fields from district onward have no Chinese doc comments, but they are filled in the
     * same copy step as the others.
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Holds AMapLocation.getTime() unchanged; no unit conversion is done here.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    /**
     * locationDetail and description are separate values, copied from getLocationDetail and
     * getDescription respectively.
     */
    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRoad() {
        return road;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getDescription() {
        return description;
    }
}
