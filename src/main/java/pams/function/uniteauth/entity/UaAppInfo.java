/*
 * Plain mutable record of one application's data: every field has a getter and a setter and there
 * is no other logic, so nothing is validated, defaulted or derived here. All fields are wrapper or
 * String types, so each starts as null, and unboxing a null Integer or Long into a primitive
 * throws NullPointerException.
 */
package pams.function.uniteauth.entity;

/**
 * 应用信息，对应表 t_app_info
 */
public class UaAppInfo {

    /**
     * Null until set; because it is a Long, compare two ids with equals and not ==, since boxed
     * values outside the small cached range are distinct objects.
     */
    private Long id;
    private String appId;
    private String appName;
    private String packageName;
    /**
     * Kept as text, not as a number, so any unit or format is up to whoever sets it.
     */
    private String packageSize;
    private String copyRight;
    private String internalVersion;
    private String version;
    /**
     * The hash values are plain strings; their algorithm and encoding are whatever the code that
     * fills them chose, and this class never computes or checks them.
     */
    private String packageHashVal;
    private String certHashVal;
    private String authPath;
    private String authHashVal;
    /**
     * Integer, so null is possible and distinct from every status value; comparing it with a
     * primitive or switching on it throws when it is null.
     */
    private Integer status;
    private String secretKey;
    private String token;
    /**
     * Held as a raw Long; this class does no conversion to or from dates.
     */
    private Long createTime;
    /**
     * Integer like status, so the same null caution applies before unboxing.
     */
    private Integer type;
    private Long authTime;
    /**
     * An Integer, while id is a Long, so the two cannot be compared or copied into each other
     * without a conversion.
     */
    private Integer authId;
    private String appNote;
    /**
     * A Long, unlike the other coded values, which are Integers.
     */
    private Long suitStyle;
    private String authFileName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(String copyRight) {
        this.copyRight = copyRight;
    }

    public String getInternalVersion() {
        return internalVersion;
    }

    public void setInternalVersion(String internalVersion) {
        this.internalVersion = internalVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageHashVal() {
        return packageHashVal;
    }

    public void setPackageHashVal(String packageHashVal) {
        this.packageHashVal = packageHashVal;
    }

    public String getCertHashVal() {
        return certHashVal;
    }

    public void setCertHashVal(String certHashVal) {
        this.certHashVal = certHashVal;
    }

    public String getAuthPath() {
        return authPath;
    }

    public void setAuthPath(String authPath) {
        this.authPath = authPath;
    }

    public String getAuthHashVal() {
        return authHashVal;
    }

    public void setAuthHashVal(String authHashVal) {
        this.authHashVal = authHashVal;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(Long authTime) {
        this.authTime = authTime;
    }

    public Integer getAuthId() {
        return authId;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    public String getAppNote() {
        return appNote;
    }

    public void setAppNote(String appNote) {
        this.appNote = appNote;
    }

    public Long getSuitStyle() {
        return suitStyle;
    }

    public void setSuitStyle(Long suitStyle) {
        this.suitStyle = suitStyle;
    }

    public String getAuthFileName() {
        return authFileName;
    }

    public void setAuthFileName(String authFileName) {
        this.authFileName = authFileName;
    }
}
