/*
 * Holds what a seller submits when applying to open a store: company and contact details, licence,
 * organization-code and tax data, two separate sets of bank details, store and category choices,
 * and a free-form message. Every field is a String except the two category arrays. Setters store
 * what they receive without checks or conversion, and getters hand it back unchanged, so counts,
 * money and dates stay as text. Fields start as null and stay null until set. toString joins all
 * of them into one line.
 */
package cn.ct61.shop.app.bean;

import java.util.Arrays;

/**
 * A mutable bean with only the implicit no-argument constructor, so callers fill it through
 * setters. It defines no equals or hashCode, so two instances holding the same values are still
 * unequal under equals.
 */
public class StoreEnterInfo {
    /**
     * 公司名称
     */
    private String company_name;
    /**
     * 公司所在地
     */
    private String company_address;
    /**
     * 公司所在地详细地址
     */
    private String company_address_detail;
    /**
     * 电话号码
     */
    private String company_phone;
    /**
     * 员工总数
     */
    private String company_employee_count;
    /**
     * 注册资金
     */
    private String company_registered_capital;
    /**
     * 联系人姓名
     */
    private String contacts_name;
    /**
     * 联系人电话
     */
    private String contacts_phone;
    /**
     * 邮箱
     */
    private String contacts_email;
    /**
     * 营业执照号
     */
    private String business_licence_number;
    /**
     * 营业执照所在地
     */
    private String business_licence_address;
    /**
     * 营业执照有效期开始时间
     */
    private String business_licence_start;
    /**
     * 营业执照有效期结束时间
     */
    private String business_licence_end;
    /**
     * 法定经营范围
     */
    private String business_sphere;
    /**
     * 组织机构代码证
     */
    private String organization_code;
    /**
     * 营业执照电子版
     */
    private String business_licence_number_elc;
    /**
     * 组织机构代码电子版
     */
    private String organization_code_electronic;
    /**
     * 一般纳税人证明
     */
    private String general_taxpayer;
    /**
     * 开户银行账号名称
     */
    private String bank_account_name;
    /**
     * 开户银行账号
     */
    private String bank_account_number;
    /**
     * 开户银行支行名称
     */
    private String bank_name;
    /**
     * 支行联行号
     */
    private String bank_code;
    /**
     * 开户银行所在地
     */
    private String bank_address;
    /**
     * 开户银行许可证电子版
     */
    private String bank_licence_electronic;
    /**
     * 结算银行账户名
     */
    private String settlement_bank_account_name;
    /**
     * 结算银行账号
     */
    private String settlement_bank_account_number;
    /**
     * 结算银行开户支行名称
     */
    private String settlement_bank_name;
    /**
     * 支行联行号
     */
    private String settlement_bank_code;
    /**
     * 结算银行开户支行所在地
     */
    private String settlement_bank_address;
    /**
     * 税务登记证号
     */
    private String tax_registration_certificate;
    /**
     * 纳税人识别号
     */
    private String taxpayer_id;
    /**
     * 税务登记证号电子版
     */
    private String tax_registration_certif_elc;
    /**
     * 卖家名称
     */
    private String seller_name;
    /**
     * 店铺名称
     */
    private String store_name;
    /**
     * 店铺分类
     */
    private String sg_id;
    /**
     * 申请年限
     */
    private String joinin_year;
    /**
     * 经营类目
     */
    private String sc_id;
    /**
     * 经营类目的 ID
     */
    private String[] store_class_ids;
    /**
     * 经营类目名称
     */
    private String[] store_class_names;
    /**
     * 经营类目佣金
     */
    private String store_class_commis_rates;
    /**
     * 其他信息
     */
    private String joinin_message;

    /**
     * Returns the message as last set, or null if setJoinin_message was never called.
     */
    public String getJoinin_message() {
        return joinin_message;
    }

    /**
     * Overwrites the message. Null and empty text are accepted as they are.
     */
    public void setJoinin_message(String joinin_message) {
        this.joinin_message = joinin_message;
    }

    /**
     * The commission rates are kept in one String, not in an array like the ids and names, so how
     * per-category rates are separated within it is left to whoever builds or reads that text.
     */
    public String getStore_class_commis_rates() {
        return store_class_commis_rates;
    }

    /**
     * Stores the rates text unchanged. No parsing or range check on the values happens here.
     */
    public void setStore_class_commis_rates(String store_class_commis_rates) {
        this.store_class_commis_rates = store_class_commis_rates;
    }

    /**
     * Returns the stored array reference itself, not a copy, so writing into the returned array
     * also changes this object's state.
     */
    public String[] getStore_class_ids() {
        return store_class_ids;
    }

    /**
     * Keeps the caller's array without copying it, so later edits by the caller show up here and
     * in toString. Nothing checks that this array and store_class_names have the same length or
     * matching order.
     */
    public void setStore_class_ids(String[] store_class_ids) {
        this.store_class_ids = store_class_ids;
    }

    /**
     * Returns the names array by reference, or null if none was set.
     */
    public String[] getStore_class_names() {
        return store_class_names;
    }

    /**
     * Stores the names array without copying. Pairing a name with an id by index works only if
     * callers keep both arrays aligned.
     */
    public void setStore_class_names(String[] store_class_names) {
        this.store_class_names = store_class_names;
    }

    /**
     * Returns the company name exactly as set, null by default.
     */
    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    /**
     * Returns only the coarse location. The detailed part is held separately in
     * company_address_detail, so code that shows a full address must join the two.
     */
    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_address_detail() {
        return company_address_detail;
    }

    /**
     * Holds only the detailed part. Nothing here merges it with company_address.
     */
    public void setCompany_address_detail(String company_address_detail) {
        this.company_address_detail = company_address_detail;
    }

    /**
     * The phone is text, so leading zeros, spaces or a plus sign are kept. No format check is
     * made.
     */
    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    /**
     * The employee count is a String. Callers that need a number must parse it and handle empty or
     * non-numeric text themselves.
     */
    public String getCompany_employee_count() {
        return company_employee_count;
    }

    public void setCompany_employee_count(String company_employee_count) {
        this.company_employee_count = company_employee_count;
    }

    /**
     * Registered capital is text with no unit fixed here. Parsing and rounding are left to
     * callers.
     */
    public String getCompany_registered_capital() {
        return company_registered_capital;
    }

    public void setCompany_registered_capital(String company_registered_capital) {
        this.company_registered_capital = company_registered_capital;
    }

    public String getContacts_name() {
        return contacts_name;
    }

    /**
     * Contact phone and company_phone are independent fields, so one record can hold two different
     * numbers, or only one of them.
     */
    public void setContacts_name(String contacts_name) {
        this.contacts_name = contacts_name;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    public String getContacts_email() {
        return contacts_email;
    }

    /**
     * Stores the email as given. No syntax check is done.
     */
    public void setContacts_email(String contacts_email) {
        this.contacts_email = contacts_email;
    }

    public String getBusiness_licence_number() {
        return business_licence_number;
    }

    /**
     * The licence number is text and is not checked for length or characters.
     */
    public void setBusiness_licence_number(String business_licence_number) {
        this.business_licence_number = business_licence_number;
    }

    public String getBusiness_licence_address() {
        return business_licence_address;
    }

    public void setBusiness_licence_address(String business_licence_address) {
        this.business_licence_address = business_licence_address;
    }

    public String getBusiness_licence_start() {
        return business_licence_start;
    }

    /**
     * The start date stays a String. It is never parsed or compared with business_licence_end, so
     * an end date before the start date is not rejected here.
     */
    public void setBusiness_licence_start(String business_licence_start) {
        this.business_licence_start = business_licence_start;
    }

    public String getBusiness_licence_end() {
        return business_licence_end;
    }

    /**
     * Stores the end-date text as received. An empty or open-ended value is not interpreted.
     */
    public void setBusiness_licence_end(String business_licence_end) {
        this.business_licence_end = business_licence_end;
    }

    public String getBusiness_sphere() {
        return business_sphere;
    }

    /**
     * Stores the business-scope text in full, with no length limit applied by this class.
     */
    public void setBusiness_sphere(String business_sphere) {
        this.business_sphere = business_sphere;
    }

    public String getOrganization_code() {
        return organization_code;
    }

    public void setOrganization_code(String organization_code) {
        this.organization_code = organization_code;
    }

    public String getBusiness_licence_number_elc() {
        return business_licence_number_elc;
    }

    /**
     * The electronic copies of the licence, organization code and tax certificate are each held as
     * a String. What that String points to is decided by the code that fills it.
     */
    public void setBusiness_licence_number_elc(String business_licence_number_elc) {
        this.business_licence_number_elc = business_licence_number_elc;
    }

    public String getOrganization_code_electronic() {
        return organization_code_electronic;
    }

    public void setOrganization_code_electronic(String organization_code_electronic) {
        this.organization_code_electronic = organization_code_electronic;
    }

    public String getGeneral_taxpayer() {
        return general_taxpayer;
    }

    /**
     * The general-taxpayer proof is stored as an opaque String, like the other document fields.
     */
    public void setGeneral_taxpayer(String general_taxpayer) {
        this.general_taxpayer = general_taxpayer;
    }

    public String getBank_account_name() {
        return bank_account_name;
    }

    public void setBank_account_name(String bank_account_name) {
        this.bank_account_name = bank_account_name;
    }

    public String getBank_account_number() {
        return bank_account_number;
    }

    /**
     * The account number is kept as text, so long digit runs and leading zeros are not lost the
     * way a numeric conversion would lose them.
     */
    public void setBank_account_number(String bank_account_number) {
        this.bank_account_number = bank_account_number;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    /**
     * bank_code and settlement_bank_code are separate fields. Setting one never fills the other.
     */
    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_address() {
        return bank_address;
    }

    public void setBank_address(String bank_address) {
        this.bank_address = bank_address;
    }

    public String getBank_licence_electronic() {
        return bank_licence_electronic;
    }

    /**
     * Stores the licence copy reference unchanged. It is not tied to any of the other bank fields.
     */
    public void setBank_licence_electronic(String bank_licence_electronic) {
        this.bank_licence_electronic = bank_licence_electronic;
    }

    public String getSettlement_bank_account_name() {
        return settlement_bank_account_name;
    }

    /**
     * The settlement account is a second, independent group of five fields. Nothing copies the
     * opening-bank values into it, even when both describe the same account.
     */
    public void setSettlement_bank_account_name(String settlement_bank_account_name) {
        this.settlement_bank_account_name = settlement_bank_account_name;
    }

    public String getSettlement_bank_account_number() {
        return settlement_bank_account_number;
    }

    /**
     * Kept as text for the same reason as bank_account_number. The code does not compare it with
     * that field.
     */
    public void setSettlement_bank_account_number(String settlement_bank_account_number) {
        this.settlement_bank_account_number = settlement_bank_account_number;
    }

    public String getSettlement_bank_name() {
        return settlement_bank_name;
    }

    public void setSettlement_bank_name(String settlement_bank_name) {
        this.settlement_bank_name = settlement_bank_name;
    }

    public String getSettlement_bank_code() {
        return settlement_bank_code;
    }

    public void setSettlement_bank_code(String settlement_bank_code) {
        this.settlement_bank_code = settlement_bank_code;
    }

    public String getSettlement_bank_address() {
        return settlement_bank_address;
    }

    public void setSettlement_bank_address(String settlement_bank_address) {
        this.settlement_bank_address = settlement_bank_address;
    }

    public String getTax_registration_certificate() {
        return tax_registration_certificate;
    }

    /**
     * The registration certificate number and taxpayer_id are stored separately, and no
     * consistency check links them.
     */
    public void setTax_registration_certificate(String tax_registration_certificate) {
        this.tax_registration_certificate = tax_registration_certificate;
    }

    public String getTaxpayer_id() {
        return taxpayer_id;
    }

    public void setTaxpayer_id(String taxpayer_id) {
        this.taxpayer_id = taxpayer_id;
    }

    public String getTax_registration_certif_elc() {
        return tax_registration_certif_elc;
    }

    public void setTax_registration_certif_elc(String tax_registration_certif_elc) {
        this.tax_registration_certif_elc = tax_registration_certif_elc;
    }

    public String getSeller_name() {
        return seller_name;
    }

    /**
     * seller_name and store_name are independent. Setting one leaves the other unchanged.
     */
    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getSg_id() {
        return sg_id;
    }

    /**
     * Returns the store category choice as text. It is not checked against any list.
     */
    public void setSg_id(String sg_id) {
        this.sg_id = sg_id;
    }

    public String getJoinin_year() {
        return joinin_year;
    }

    /**
     * The requested term is a String. A caller that needs a number of years must parse it.
     */
    public void setJoinin_year(String joinin_year) {
        this.joinin_year = joinin_year;
    }

    public String getSc_id() {
        return sc_id;
    }

    /**
     * The single sc_id sits alongside the store_class_ids array. Setting one does not update the
     * other.
     */
    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    /**
     * Prints every field in declaration order, which is not the order of the getters above. Each
     * String value is wrapped in single quotes, so a null String prints as 'null'. The arrays go
     * through Arrays.toString without quotes: ids {"3","7"} print as store_class_ids=[3, 7], and a
     * null array prints as store_class_ids=null. No field is masked, so bank account numbers and
     * tax ids appear in full.
     */
    @Override
    public String toString() {
        // A single + chain builds the string. A new field must be added both to the class and to
        // this chain, or it is silently left out of the output.
        return "StoreEnterInfo{" +
                "company_name='" + company_name + '\'' +
                ", company_address='" + company_address + '\'' +
                ", company_address_detail='" + company_address_detail + '\'' +
                ", company_phone='" + company_phone + '\'' +
                ", company_employee_count='" + company_employee_count + '\'' +
                ", company_registered_capital='" + company_registered_capital + '\'' +
                ", contacts_name='" + contacts_name + '\'' +
                ", contacts_phone='" + contacts_phone + '\'' +
                ", contacts_email='" + contacts_email + '\'' +
                ", business_licence_number='" + business_licence_number + '\'' +
                ", business_licence_address='" + business_licence_address + '\'' +
                ", business_licence_start='" + business_licence_start + '\'' +
                ", business_licence_end='" + business_licence_end + '\'' +
                ", business_sphere='" + business_sphere + '\'' +
                ", organization_code='" + organization_code + '\'' +
                ", business_licence_number_elc='" + business_licence_number_elc + '\'' +
                ", organization_code_electronic='" + organization_code_electronic + '\'' +
                ", general_taxpayer='" + general_taxpayer + '\'' +
                ", bank_account_name='" + bank_account_name + '\'' +
                ", bank_account_number='" + bank_account_number + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", bank_code='" + bank_code + '\'' +
                ", bank_address='" + bank_address + '\'' +
                ", bank_licence_electronic='" + bank_licence_electronic + '\'' +
                ", settlement_bank_account_name='" + settlement_bank_account_name + '\'' +
                ", settlement_bank_account_number='" + settlement_bank_account_number + '\'' +
                ", settlement_bank_name='" + settlement_bank_name + '\'' +
                ", settlement_bank_code='" + settlement_bank_code + '\'' +
                ", settlement_bank_address='" + settlement_bank_address + '\'' +
                ", tax_registration_certificate='" + tax_registration_certificate + '\'' +
                ", taxpayer_id='" + taxpayer_id + '\'' +
                ", tax_registration_certif_elc='" + tax_registration_certif_elc + '\'' +
                ", seller_name='" + seller_name + '\'' +
                ", store_name='" + store_name + '\'' +
                ", sg_id='" + sg_id + '\'' +
                ", joinin_year='" + joinin_year + '\'' +
                ", sc_id='" + sc_id + '\'' +
                ", store_class_ids=" + Arrays.toString(store_class_ids) +
                ", store_class_names=" + Arrays.toString(store_class_names) +
                ", store_class_commis_rates='" + store_class_commis_rates + '\'' +
                ", joinin_message='" + joinin_message + '\'' +
                '}';
    }
}
