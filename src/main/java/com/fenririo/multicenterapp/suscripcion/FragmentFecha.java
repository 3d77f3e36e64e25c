/*
 * Shows a date picker for a birth date, limited to between 18 and 70 years before today. The last
 * chosen day is kept in the public date field for the owning screen to read. The field starts at
 * the day exactly 18 years ago and is replaced on each change in the picker.
 */
package com.fenririo.multicenterapp.suscripcion;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenriRioFragment;
import com.fenririo.multicenterapp.entidades.FechaNacimiento;
import com.brirolin.appconfig.base.IBaseActivity;

import java.util.Calendar;

public class FragmentFecha extends BaseFenriRioFragment<IBaseActivity> implements DatePicker.OnDateChangedListener {


    private DatePicker dateSelected;
    public FechaNacimiento date;
    private String fechaNac;


    public FragmentFecha() {
        // Required empty public constructor
    }


    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        dateSelected = getView().findViewById(R.id.date_picker);
    }

    @Override
    protected int viewResource() {
        return R.layout.fragment_dialog_fecha;
    }


    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View view) {
        Calendar c_maxima = Calendar.getInstance();
        // Today minus 18 years is the latest selectable day, so younger ages cannot be picked;
        // today minus 70 years below is the earliest.
        c_maxima.add(Calendar.YEAR, -18);
        Calendar c_minima = Calendar.getInstance();
        c_minima.add(Calendar.YEAR, -70);
        date = new FechaNacimiento(c_maxima.get(Calendar.YEAR), c_maxima.get(Calendar.MONTH), c_maxima.get(Calendar.DAY_OF_MONTH));
        // Keeps the picker's inner fields from taking focus, so they are not edited by keyboard.
        dateSelected.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        dateSelected.setMinDate(c_minima.getTimeInMillis());
        dateSelected.setMaxDate(c_maxima.getTimeInMillis());
        // Re-initialises with the picker's own current values only to register this fragment as
        // the change listener, because setting the range alone does not attach it.
        dateSelected.init(dateSelected.getYear(), dateSelected.getMonth(), dateSelected.getDayOfMonth(), this);
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        date = new FechaNacimiento(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void setBoldTypeFace(TextView... textViews) {

    }

    @Override
    public void setRegularTypeFace(TextView... textViews) {

    }

}
