package uk.co.soldaria.dynamicforms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import quavinia.app.forms.SoldaRiaForm;
import quavinia.app.forms.SoldaRiaFormCollection;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.R;
import uk.co.soldaria.rest.db.RestDynamicForm;

/**
 * Hosts one DynamicFormFragment. The form comes from the intent in this order: collection JSON,
 * then form name, then form type. The activity finishes when its back stack empties or supervisor
 * approval fails.
 */
public class DynamicFormActivity
        extends Activity
        implements SupervisorApprovalDialog.OnSupervisorApprovalListener {

    public static final String FORM_TYPE_EXTRA = "formType";
    public static final String FORM_NAME_EXTRA = "formName";
    public static final String FORM_BARCODE_EXTRA = "formBarcode";
    public static final String FORM_COLLECTION_EXTRA = "formCollection";
    public static final String FORM_DATA = "formData";
    public static final String FORM_DATA_TYPE = "formDataType";

    public static final int CODE_SUBMIT_SUCCESS = 7001;
    /**
     * Same value as RESULT_CANCELED, which a startActivityForResult caller receives when no result
     * is set.
     */
    public static int CODE_NO_RESULT = RESULT_CANCELED;

    private SoldaRiaFormCollection formCollection;
    /**
     * Never null after onCreate: a missing extra becomes an empty string.
     */
    String formBarcode;

    /**
     * Show dynamic form by type
     * @param context the context
     * @param formType the form type
     * @param barcode the barcode for the form
     * @param formData optional form data object to pre-fill form
     * @param formDataType optional form data type to pre-fill form
     * @return true if forms was shown
     */
    public static boolean showFormActivity(
            Context context,
            int formType,
            String barcode,
            String formData,
            Class formDataType) {
        // False when context is null or the type isn't in the local form table.
        Intent intent = prepareIntent(context, formType, barcode, formData, formDataType);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Show dynamic form by name
     * @param context the context
     * @param formName the form name
     * @param formData optional form data object to pre-fill form
     * @param formDataType optional form data type to pre-fill form
     * @return true if forms was shown
     */
    public static boolean showFormActivityByName(
            Context context,
            String formName,
            String formData,
            Class formDataType) {
        Intent intent = prepareIntent(context, formName,  formData, formDataType);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Show dynamic form with a declared form collection
     * @param context the context
     * @param formCollection the form collection inc. form to show
     * @param form the form to show
     * @param formData optional form data object to pre-fill form
     * @param formDataType optional form data type to pre-fill form
     * @return true if forms was shown
     */
    public static boolean showFormActivity(
            Context context,
            SoldaRiaFormCollection formCollection,
            SoldaRiaForm form,
            String formData,
            Class formDataType) {
        // This prepareIntent overload never returns null, so this returns true unless something
        // throws.
        Intent intent = prepareIntent(context, formCollection, form, formData, formDataType);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Prepares the intent to show a form
     * This can be used with variations of startActivityForResult() for a return value.
     * @param context the context
     * @param formType the form type
     * @param barcode the barcode for the form
     * @param formData optional form data object to pre-fill form
     * @param formDataType optional form data type to pre-fill form
     * @return the prepared intent
     */
    public static Intent prepareIntent(
            Context context,
            int formType,
            String barcode,
            String formData,
            Class formDataType) {
        Intent intent = null;
        // retrieve the dao and check if form exists
        RestDynamicForm.Dao dynamicFormDao =
                Application.getInstance().getRestDatabase().dynamicFormDao();
        // Only a form type stored in the local database gives an intent; any other type returns
        // null.
        if (context != null && dynamicFormDao.getByType(formType) != null) {
            intent = new Intent(context, DynamicFormActivity.class);
            intent.putExtra(FORM_TYPE_EXTRA, formType);
            intent.putExtra(FORM_BARCODE_EXTRA, barcode);
            // Data and type are attached together or not at all, because onCreate needs both to
            // deserialize the data.
            if (formData != null && formDataType != null) {
                intent.putExtra(FORM_DATA, formData);
                // A Class is Serializable, so it travels as a serializable extra and comes back
                // through getSerializableExtra.
                intent.putExtra(FORM_DATA_TYPE, formDataType);
            }
        }
        return intent;
    }

    /**
     * Prepares the intent to show a form by name
     * This can be used with variations of startActivityForResult() for a return value.
     * @param context the context
     * @param formName the name of the form to show
     * @param formData optional form data object to pre-fill form
     * @param formDataType optional form data type to pre-fill form
     * @return the prepared intent
     */
    public static Intent prepareIntent(
            Context context,
            String formName,
            String formData,
            Class formDataType) {
        if (context != null) {
            // retrieve the dao and check if form exists
            RestDynamicForm.Dao dynamicFormDao =
                    Application.getInstance().getRestDatabase().dynamicFormDao();
            // The first stored form whose name equals formName exactly wins; a null formName
            // matches none and the method returns null.
            for (SoldaRiaFormCollection formCollection : dynamicFormDao.getAll()) {
                SoldaRiaForm form = formCollection.getForm();
                if (form.getName().equals(formName)) {
                    Intent intent = new Intent(context, DynamicFormActivity.class);
                    // Only the name is sent, so onCreate looks the form up again; no barcode is
                    // set, which leaves formBarcode empty.
                    intent.putExtra(FORM_NAME_EXTRA, formName);
                    if (formData != null && formDataType != null) {
                        intent.putExtra(FORM_DATA, formData);
                        intent.putExtra(FORM_DATA_TYPE, formDataType);
                    }
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * Prepares the intent to show a form with a declared form collection
     * This can be used with variations of startActivityForResult() for a return value.
     * @param context the context
     * @param formCollection the form collection inc. form to show
     * @param form the form to show
     * @param formData optional form data object to pre-fill form
     * @param formDataType optional form data type to pre-fill form
     * @return the prepared intent
     */
    public static Intent prepareIntent(
            Context context,
            SoldaRiaFormCollection formCollection,
            SoldaRiaForm form,
            String formData,
            Class formDataType) {
        // No database check here: the whole collection is sent as JSON so onCreate can use it
        // directly. A large collection makes the intent larger, and intents are bounded by the
        // Binder transaction limit.
        Intent intent = new Intent(context, DynamicFormActivity.class);
        // convert the form collection to json
        String collectionJson = new Gson().toJson(formCollection);
        intent.putExtra(FORM_COLLECTION_EXTRA, collectionJson);
        intent.putExtra(FORM_NAME_EXTRA, form.getName());
        if (formData != null && formDataType != null) {
            intent.putExtra(FORM_DATA, formData);
            intent.putExtra(FORM_DATA_TYPE, formDataType);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form);

        // retrieve intent values if available
        Intent intent = getIntent();
        String formName = intent.getStringExtra(FORM_NAME_EXTRA);
        // -100 is used when no type was sent; the type is only consulted when neither a collection
        // nor a name arrived.
        int formType = intent.getIntExtra(FORM_TYPE_EXTRA, -100);
        String json = intent.getStringExtra(FORM_COLLECTION_EXTRA);
        // Gson returns null for a null string, so formCollection is null unless the collection
        // overload built the intent.
        formCollection = new Gson().fromJson(json, SoldaRiaFormCollection.class);
        formBarcode = intent.getStringExtra(FORM_BARCODE_EXTRA);
        if (formBarcode == null)
            formBarcode = "";
        Class formDataType = (Class) intent.getSerializableExtra(FORM_DATA_TYPE);
        String formData = intent.getStringExtra(FORM_DATA);

        ArrayList formDataList = null;
        if (formDataType != null && formData != null) {
            // The pre-fill object is deserialized to the sent class and handed over as a
            // one-element ArrayList copied out of the immutable singletonList.
            Object formDataObject = new Gson().fromJson(formData, formDataType);
            formDataList = new ArrayList<>(Collections.singletonList(formDataObject));
        }

        // show up nav arrow on toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // prepare dynamic form fragment
        DynamicFormFragment fragment = null;
        // use form collection if available
        // (form collection should be corresponding to formName param if both present)
        FragmentManager fm = getSupportFragmentManager();
        String fragTag = "dynamic_form_fragment";
        String formTitle = "";
        boolean requiresSupervisorApproval = false;
        RestDynamicForm.Dao dxFormDao =
                Application.getInstance().getRestDatabase().dynamicFormDao();
        // A sent collection takes priority; formName then picks the form inside it, and the
        // collection overload always sends the name.
        if (formCollection != null) {
            SoldaRiaForm form = formCollection.retrieveForm(formName);
            formTitle = form.getTitle();
            fragment = DynamicFormFragment
                    .newInstance(
                            formCollection,
                            form,
                            formDataList
                    );
            requiresSupervisorApproval = form.getSupervisorApprovalRequired();
        }
        // if no form collection then try to retrieve form using name or type
        else if (!TextUtils.isEmpty(formName)){
            // find the form with matching name
            for (SoldaRiaFormCollection fc : dxFormDao.getAll()) {
                SoldaRiaForm form = fc.getForm();
                if (form.getName().equals(formName)) {
                    formTitle = form.getTitle();
                    fragment = DynamicFormFragment
                            .newInstance(
                                    fc,
                                    form,
                                    formDataList
                            );
                    requiresSupervisorApproval = form.getSupervisorApprovalRequired();
                    break;
                }
            }
        }
        else {
            // Reached only with neither a collection nor a name.
            SoldaRiaFormCollection dbForm = dxFormDao.getByType(formType);
            SoldaRiaForm form = dbForm.getForm();
            fragment = DynamicFormFragment
                    .newInstance(
                            dbForm,
                            form,
                            formDataList
                    );
            formTitle = form.getTitle();
            requiresSupervisorApproval = form.getSupervisorApprovalRequired();
        }
        // add the fragment to the viewgroup
        if (savedInstanceState == null)
        fm.beginTransaction()
                .replace(R.id.app_content, fragment, fragTag)
                .addToBackStack("dynamic_form_root")
                .commit();

        // show supervisor approval dialog if required
        if (requiresSupervisorApproval && savedInstanceState == null) {
            // Shown after the form transaction is committed; both go through the same
            // FragmentManager, so the dialog is added after the form.
            SupervisorApprovalDialog dialog = SupervisorApprovalDialog.newInstance(formTitle);
            dialog.show(fm, "supervisor_pin_fragment");
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The form fragment was added to the back stack, so back first pops it. Once the stack is
        // empty nothing is left to show, so the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    @Override
    public void onSupervisorApproval(boolean success, long userId) {
        // Only a refused approval acts, closing the form; on success the form stays open.
        if (!success) {
            finish();
        }
    }
}
