/*
 * Gson model filled from the login and getCurrentStudentDetails answers. Every field is a String,
 * stays null when its key is absent, and can only be read through a getter.
 */
package com.galdeza.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a student as the server gives it at login and in the student details.
 */
public class Student {

    /**
     * Fragment_Login stores only this id, the name, email, gender and academic year in the
     * profile; the other fields are not used there.
     */
    @SerializedName("fld_stud_id")
    @Expose
    private String fld_stud_id;
    @SerializedName("fld_stud_name")
    @Expose
    private String fld_stud_name;
    @SerializedName("fld_email")
    @Expose
    private String fld_email;
    @SerializedName("fld_gender")
    @Expose
    private String fld_gender;
    @SerializedName("fld_academic_year")
    @Expose
    private String fld_academic_year;
    /**
     * The JSON key fld_adm_id maps to fld_Adm_Id, because the mapping follows the annotation and
     * not the field's case.
     */
    @SerializedName("fld_adm_id")
    @Expose
    private String fld_Adm_Id;
    @SerializedName("fld_div_id")
    @Expose
    private String fld_div_id;
    @SerializedName("fld_branch_id")
    @Expose
    private String fld_branch_id;
    @SerializedName("fld_org_id")
    @Expose
    private String fld_org_id;
    /**
     * fld_std_id and fld_stud_id are different keys filling different fields, so getFld_std_Id and
     * getFld_stud_id are easy to mix up.
     */
    @SerializedName("fld_std_id")
    @Expose
    private String fld_std_Id;
    @SerializedName("fld_medium")
    @Expose
    private String fld_medium;
    @SerializedName("fld_fee_mode")
    @Expose
    private String fld_fee_mode;
    @SerializedName("fld_staff_name")
    @Expose
    private String fld_staff_name;
    /**
     * fld_division and fld_div_id are separate keys, as are fld_std_name and fld_std_id; this
     * model does not relate them.
     */
    @SerializedName("fld_division")
    @Expose
    private String fld_division;
    @SerializedName("fld_std_name")
    @Expose
    private String fld_std_name;
    /**
     * The image path is kept as sent and is not joined with IMAGE_URL here.
     */
    @SerializedName("fld_image_path")
    @Expose
    private String fld_image_path;

    public String getFld_stud_id() {
        return fld_stud_id;
    }

    public String getFld_stud_name() {
        return fld_stud_name;
    }

    public String getFld_email() {
        return fld_email;
    }

    public String getFld_gender() {
        return fld_gender;
    }

    public String getFld_academic_year() {
        return fld_academic_year;
    }

    public String getFld_Adm_Id() {
        return fld_Adm_Id;
    }

    public String getFld_div_id() {
        return fld_div_id;
    }

    public String getFld_branch_id() {
        return fld_branch_id;
    }

    public String getFld_org_id() {
        return fld_org_id;
    }

    public String getFld_std_Id() {
        return fld_std_Id;
    }

    public String getFld_medium() {
        return fld_medium;
    }

    public String getFld_fee_mode() {
        return fld_fee_mode;
    }

    public String getFld_staff_name() {
        return fld_staff_name;
    }

    public String getFld_division() {
        return fld_division;
    }

    public String getFld_std_name() {
        return fld_std_name;
    }

    public String getFld_image_path() {
        return fld_image_path;
    }
}
