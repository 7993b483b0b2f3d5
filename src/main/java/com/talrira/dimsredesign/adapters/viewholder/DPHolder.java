package com.talrira.dimsredesign.adapters.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.dims.R;

/**
 * One holder for all the premium list rows. Each field is looked up by id in the row's view and is
 * null when the row's layout has no such view, so an adapter reads only the fields of its own
 * layout.
 */
public class DPHolder extends RecyclerView.ViewHolder {

    // brand rows
    public View brandItem;
    public TextView brandNameTV;
    public TextView genericTV;
    public TextView companyTV;
    public TextView strengthTV;
    public TextView formTV;
    public View formBg;
    public ImageView brand_icon;
    public ImageView brand_herbal_icon;
    public ImageView favorite;
    public View herbal_card;
    public TextView herbal_text;
    public TextView natural_text;

    // herbal rows (the "_d" views)
    public TextView brandNameTV_d;
    public TextView genericTV_d;
    public TextView companyTV_d;
    public TextView strengthTV_d;
    public TextView formTV_d;
    public View formBg_d;
    public ImageView favorite_d;

    // generic, indication, class and company rows
    public View genericItem;
    public TextView genericNameTV;
    public ImageView generic_herbal_icon;
    public View indicationItem;
    public TextView indicationNameTV;
    public View classItem;
    public TextView classNameTV;
    public TextView companyName;

    // inbox rows
    public TextView msgTitle;
    public TextView msgBody;
    public ImageView msgIcon;
    public TextView msgDownload;
    public View imageCard;

    // guideline, investigation and favourite lists
    public TextView pdfName;
    public ImageView nationalFav;
    public ImageView icon;
    public TextView invname;
    public TextView invaddress;
    public TextView invphone;

    // prescriptions
    public TextView presBrandName;
    public TextView presForm;
    public TextView pres_strength;
    public TextView presDosages;
    public TextView presNotes;
    public View presEdit;
    public View presDelete;
    public TextView pres_name;
    public TextView pres_age;
    public TextView pres_sex;
    public TextView pres_date;
    public View pres_delete;

    // jobs
    public TextView tvPosition;
    public TextView tvLocation;
    public TextView tvJob_type;
    public TextView tvSalary;
    public TextView txVacancy;
    public TextView tvApplication_last_date;

    // other apps
    public ImageView app_icon;
    public TextView app_name;

    public DPHolder(@NonNull View itemView) {
        super(itemView);
        brandItem = first(itemView, R.id.brand_item, R.id.brand_item_d);
        brandNameTV = itemView.findViewById(R.id.tv_name_brand);
        genericTV = itemView.findViewById(R.id.tv_generic_brand);
        companyTV = itemView.findViewById(R.id.tv_company_brand);
        strengthTV = itemView.findViewById(R.id.tv_strength_brand);
        formTV = itemView.findViewById(R.id.tv_form);
        formBg = itemView.findViewById(R.id.rl_form);
        brand_icon = (ImageView) first(itemView, R.id.iv_brand_icon, R.id.iv_brand_icon_d);
        brand_herbal_icon = itemView.findViewById(R.id.iv_brand_herbal_icon);
        favorite = itemView.findViewById(R.id.iv_fav);
        herbal_card = itemView.findViewById(R.id.rl_form_herbal);
        herbal_text = itemView.findViewById(R.id.tv_form_herbal);
        natural_text = itemView.findViewById(R.id.natural_text);

        brandNameTV_d = itemView.findViewById(R.id.tv_name_brand_d);
        genericTV_d = itemView.findViewById(R.id.tv_generic_brand_d);
        companyTV_d = itemView.findViewById(R.id.tv_company_brand_d);
        strengthTV_d = itemView.findViewById(R.id.tv_strength_brand_d);
        formTV_d = itemView.findViewById(R.id.tv_form_d);
        formBg_d = itemView.findViewById(R.id.rl_form_d);
        favorite_d = itemView.findViewById(R.id.iv_fav_d);

        genericItem = itemView.findViewById(R.id.generic_item);
        genericNameTV = itemView.findViewById(R.id.tv_generic_name);
        generic_herbal_icon = itemView.findViewById(R.id.herbalDPIcon);
        indicationItem = itemView.findViewById(R.id.indication_item);
        indicationNameTV = itemView.findViewById(R.id.tv_indication_name);
        classItem = itemView.findViewById(R.id.class_item);
        classNameTV = itemView.findViewById(R.id.tv_class_name);
        companyName = itemView.findViewById(R.id.companyName);

        msgTitle = itemView.findViewById(R.id.tv_msg_title);
        msgBody = itemView.findViewById(R.id.tv_msg_body);
        msgIcon = itemView.findViewById(R.id.iv_msg_icon);
        msgDownload = itemView.findViewById(R.id.tv_download);
        imageCard = itemView.findViewById(R.id.image_card);

        pdfName = itemView.findViewById(R.id.pdf_name);
        nationalFav = itemView.findViewById(R.id.favorite_icon);
        icon = itemView.findViewById(R.id.icon);
        invname = itemView.findViewById(R.id.tvName);
        invaddress = itemView.findViewById(R.id.tvArea);
        invphone = itemView.findViewById(R.id.tvPhone);

        presBrandName = itemView.findViewById(R.id.pres_brand_name);
        presForm = itemView.findViewById(R.id.pres_form);
        pres_strength = itemView.findViewById(R.id.pres_strength);
        presDosages = itemView.findViewById(R.id.pres_dosases);
        presNotes = itemView.findViewById(R.id.press_notes);
        presEdit = itemView.findViewById(R.id.pres_edit);
        presDelete = itemView.findViewById(R.id.pres_delete);
        pres_name = itemView.findViewById(R.id.tx_name);
        pres_age = itemView.findViewById(R.id.tx_age);
        pres_sex = itemView.findViewById(R.id.tx_sex);
        pres_date = itemView.findViewById(R.id.tx_date);
        pres_delete = presDelete;

        tvPosition = itemView.findViewById(R.id.tvPosition);
        tvLocation = itemView.findViewById(R.id.tvLocation);
        tvJob_type = itemView.findViewById(R.id.tvJob_type);
        tvSalary = itemView.findViewById(R.id.tvSalary);
        txVacancy = itemView.findViewById(R.id.txVacancy);
        tvApplication_last_date = itemView.findViewById(R.id.tvApplication_last_date);

        app_icon = itemView.findViewById(R.id.app_icon);
        app_name = itemView.findViewById(R.id.app_name);
    }

    private static View first(View root, int id, int otherId) {
        View v = root.findViewById(id);
        return v != null ? v : root.findViewById(otherId);
    }
}
