/*
 * Describes an order placed against a monitoring document and diagnosis, together with a nested
 * GravidaDTOEntity for the person the order concerns. The three- and four-argument constructors
 * build a minimal order whose person has only an id and fixed default values, and the setters fill
 * in the rest. Several getters normalise on read: ids and order numbers fall back to "" or "0",
 * status becomes an int, and the diagnosis id is derived from the order number when missing and
 * stripped of a leading non-digit prefix. The two equals overloads match orders by document id,
 * diagnosis id and person id.
 */
package com.alravia.doctor.bean;

import com.zenlelin.library.util.StringUtil;

/**
 * Description: 订单详情
 */
public class DoctorOrder {

    private GravidaDTOEntity gravidaDTO;//订单目标孕妇
    private String documentId;//监护档案ID
    private String diagnosisid;//监护档案
    private Object content;//订单内容
    private String datetime;//创建时间
    private String amount;//订单价格
    private String status;//订单状态
    private int usable;//是否可操作
    private Object type;//订单类型
    private int remain;//未使用服务数

    private String twins;

    public String getTwins() {
        return twins;
    }

    public void setTwins(String twins) {
        this.twins = twins;
    }

    /**
     * Builds a minimal order: the nested entity gets the given id, age and month "0", an empty
     * avatar and the nickname "系统订单", while status, amount, sn and the other order fields stay
     * null or 0 until set.
     */
    public DoctorOrder(String gravidaId, String documentId, String diagnosisId) {
        this.documentId = documentId;
        this.diagnosisid = diagnosisId;
        gravidaDTO=new GravidaDTOEntity();
        gravidaDTO.setId(gravidaId);
        gravidaDTO.setAge("0");
        gravidaDTO.setNickname("系统订单");
        gravidaDTO.setMonth("0");
        gravidaDTO.setAvatar("");
    }

    /**
     * Same minimal order plus the push message id; the three-argument form leaves pushId at 0.
     */
    public DoctorOrder(String gravidaId, String documentId, String diagnosisId,int pushId) {
        this(gravidaId,documentId,diagnosisId);
        this.pushId=pushId;
    }

    /**
     * This overloads rather than overrides Object.equals, so collection methods such as contains
     * or remove still compare by identity. It reads through the normalising getters, so a null
     * document id matches "" and a diagnosis id "AB12" matches "12".
     */
    public boolean equals(DoctorOrder doctorOrder){
       return this.getDocumentId().equals(doctorOrder.getDocumentId())&&this.getDiagnosisid().equals(doctorOrder.getDiagnosisid())
                &&this.gravidaDTO.getId().equals(doctorOrder.gravidaDTO.getId());
    }
    /**
     * Unlike the other overload, this one compares documentId with the raw field, so a null field
     * never matches. The documentId and diagnosisId arguments are dereferenced directly, so they
     * must not be null.
     */
    public boolean equals(String gravidaId, String documentId, String diagnosisId){
        return this.gravidaDTO.getId().equals(gravidaId)&&documentId.equals(this.documentId)&&diagnosisId.equals(this.getDiagnosisid());
    }

    // Falls back to the order number without its first character, and strips a non-digit prefix.
    public String getDiagnosisid() {
        // The fallback is written into the field, so once an order number such as "D1024" has
        // supplied "1024", a later setSn no longer changes the result. With a null or
        // one-character order number, the field is set to "".
        if(StringUtil.isEmpty(diagnosisid)){
            if(sn!=null&&sn.length()>1)
            diagnosisid=sn.substring(1);
            else
            diagnosisid="";
        }else {
            // Leading non-digits are left out of what is returned, and the field keeps its value,
            // so "AB12" reads "12" on every call.
            if(diagnosisid.charAt(0)>='0'&&diagnosisid.charAt(0)<='9')
                return diagnosisid;
            else
                return diagnosisid.replaceFirst("^[^0-9]+", "");
        }
        // Only the fallback path reaches here, and it returns the derived value without prefix
        // stripping. For example, order number "XA12" gives "A12" on the first call, then "12" on
        // later calls once the stored "A12" goes through the non-empty branch.
        return diagnosisid;
    }

    public void setDiagnosisid(String diagnosisid) {
        this.diagnosisid = diagnosisid;
    }

    /**
     * Status is stored as a string and converted on each read through StringUtil.string2int.
     */
    public int getStatus() {
        return StringUtil.string2int(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String sn;//订单编号

    /**
     * Never returns null, so callers can use the result without a check; the raw field may still
     * be null, which getDiagnosisid tests for.
     */
    public String getSn() {
        return sn==null?"":sn;
    }

    /**
     * Stays 0 unless set by the four-argument constructor or by setPushId.
     */
    private int pushId;//订单推送消息ID

    public int getPushId() {
        return pushId;
    }

    public void setAmount(String Amount) {
        this.amount = Amount;
    }

    public void setContent(Object Content) {
        this.content = Content;
    }

    public void setDatetime(String Datetime) {
        this.datetime = Datetime;
    }

    public void setDocumentId(String DocumentId) {
        this.documentId = DocumentId;
    }


    public void setGravidaDTO(GravidaDTOEntity GravidaDTO) {
        this.gravidaDTO = GravidaDTO;
    }

    public void setRemain(int Remain) {
        this.remain = Remain;
    }

    public void setType(Object Type) {
        this.type = Type;
    }

    public void setUsable(int Usable) {
        this.usable = Usable;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }


    public String getHospitalName() {
        return hospitalName;
    }

   private String hospitalName;//医院名称
    private String id;



    public String getAmount() {
        return amount;
    }

    public Object getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }

    /**
     * Null reads as "", which lets the DoctorOrder overload of equals compare orders whose
     * document id was never set.
     */
    public String getDocumentId() {
        return documentId==null?"":documentId;
    }



    public GravidaDTOEntity getGravidaDTO() {
        return gravidaDTO;
    }
    /**
     * An id that StringUtil.isEmpty reports empty reads as "0".
     */
    public String getId() {
        return StringUtil.isEmpty(id)?"0":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRemain() {
        return remain;
    }

    public Object getType() {
        return type;
    }


    public int getUsable() {
        return usable;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    /**
     * Holds the person's profile as set from outside; apart from getAge, getWeeks and getId, every
     * getter returns its field unchanged.
     */
    public static class GravidaDTOEntity {

        private Object areaId;
        private Object address;
        private String avatar;
        private String behind;
        private String birthday;
        private String age;
        private String expected;
        private Object expire;
        private String front;
        private int hospitalId;
        private String hospitalName;
        private String id;
        private String idCardNo;
        private String kinship;
        private String mobile;
        private String nickname;
        private int service;
        private int serviceCount;
        private int serviceTop;
        private int stature;
        private int times;
        private int weight;


        private String emchat;


        private String weeks;
        private String days;
        private String month;

        public String getEmchat() {
            return emchat;
        }

        public void setEmchat(String emchat) {
            this.emchat = emchat;
        }

        public void setAddress(Object Address) {
            this.address = Address;
        }

        public void setAreaId(Object AreaId) {
            this.areaId = AreaId;
        }

        public void setAvatar(String Avatar) {
            this.avatar = Avatar;
        }

        public void setBehind(String Behind) {
            this.behind = Behind;
        }

        public void setBirthday(String Birthday) {
            this.birthday = Birthday;
        }

        public String getAge() {
            // Adds the "年龄：" prefix unless the value already contains "年龄", so "28" reads "年龄：28",
            // the minimal order's "0" reads "年龄：0", and a value StringUtil.isEmpty reports empty
            // also gives "年龄：0".
            return StringUtil.isEmpty(age)?"年龄：0":(!age.contains("年龄")?"年龄："+age:age);
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setExpected(String Expected) {
            this.expected = Expected;
        }

        public void setExpire(Object Expire) {
            this.expire = Expire;
        }

        public void setFront(String Front) {
            this.front = Front;
        }

        public void setHospitalId(int HospitalId) {
            this.hospitalId = HospitalId;
        }

        public void setHospitalName(String HospitalName) {
            this.hospitalName = HospitalName;
        }


        public void setIdCardNo(String IdCardNo) {
            this.idCardNo = IdCardNo;
        }

        public void setKinship(String Kinship) {
            this.kinship = Kinship;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String Nickname) {
            this.nickname = Nickname;
        }

        public void setService(int Service) {
            this.service = Service;
        }

        public void setServiceCount(int ServiceCount) {
            this.serviceCount = ServiceCount;
        }

        public void setServiceTop(int ServiceTop) {
            this.serviceTop = ServiceTop;
        }

        public void setStature(int Stature) {
            this.stature = Stature;
        }

        public void setTimes(int Times) {
            this.times = Times;
        }

        public void setWeight(int Weight) {
            this.weight = Weight;
        }

        public Object getAddress() {
            return address;
        }

        public Object getAreaId() {
            return areaId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBehind() {
            return behind;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getExpected() {
            return expected;
        }

        public Object getExpire() {
            return expire;
        }

        public String getFront() {
            return front;
        }

        public int getHospitalId() {
            return hospitalId;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        /**
         * Null reads as "", so the equals overloads of DoctorOrder always have a non-null id to
         * call equals on.
         */
        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id =id;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public String getKinship() {
            return kinship;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Returned raw, unlike weeks and age, so a minimal order reads "0" here with no prefix.
         */
        public String getMonth() {
            return month;
        }

        public String getWeeks() {
            // Adds the "孕周：" prefix unless already present, e.g. "32" becomes "孕周：32", and empty gives "孕周：0".
            return StringUtil.isEmpty(weeks)?"孕周：0":(!weeks.contains("孕周")?"孕周："+weeks:weeks);
        }

        public void setWeeks(String weeks) {
            this.weeks =weeks;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getNickname() {
            return nickname;
        }

        public int getService() {
            return service;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public int getServiceTop() {
            return serviceTop;
        }

        public int getStature() {
            return stature;
        }

        public int getTimes() {
            return times;
        }

        public int getWeight() {
            return weight;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }
    }
}
