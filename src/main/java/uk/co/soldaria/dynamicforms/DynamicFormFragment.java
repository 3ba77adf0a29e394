package uk.co.soldaria.dynamicforms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import quavinia.AppFeedback;
import quavinia.app.BarcodeDataResponse;
import quavinia.app.DynamicFormSubmitDataRequest;
import quavinia.app.forms.SoldaRiaButton;
import quavinia.app.forms.SoldaRiaForm;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.app.forms.SoldaRiaInput;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.stock.Stock;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;
import uk.co.soldaria.assets.AssetActivity;
import uk.co.soldaria.batchscan.BatchScanFragment;
import uk.co.soldaria.dynamicforms.views.DynamicFormImageView;
import uk.co.soldaria.dynamicforms.views.DynamicFormLinearLayout;
import uk.co.soldaria.dynamicforms.views.DynamicFormPrinterView;
import uk.co.soldaria.dynamicforms.views.DynamicFormSpinner;
import uk.co.soldaria.dynamicforms.views.IDynamicFormView;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.scan.ScanFragment;

/**
 * DynamicFormFragment dynamically draws a form based from the form that has been
 * transmitted to Android.
 * <p>
 * The fragment is created through newInstance(). Then on the onCreate() method, the
 * JSON arguments are deserialized and used throughout the class, as they contain
 * the form that needs to be drawn. The fragment does not know how to draw each
 * element, it just requests the drawing from the DynamicFormsManager class.
 * <p>
 * On the onViewCreated method, the layout that will host the form is being casted.
 * To get the form drawn the fragment loops through the inputs and requests a drawing
 * of each element. The DynamicFormsManager will generate the view of this element
 * and will return it to the DynamicFormFragment. Once an element is ready, it is
 * added onto the layout and is then displayed to the user.
 * <p>
 * The DynamicFormFragment also implements two interfaces, the LaserFragment.ScanListener
 * which receives scanned barcodes and the IDynamicFormFragment which is for avoiding
 * circular dependencies with the DynamicFormsManager class.
 * <p>
 * The onBarcodeEntered() method as stated by the LaserFragment.ScanListener fills in
 * the barcode text view, or sets the default printer when the form holds a printer input.
 * <p>
 * The deleteTempDir() cleans up the folder that is used as a temporary storage
 * for the photos.
 * <p>
 * The buttonSubmitAction() method checks the form inputs and then sends the form
 * data either to be saved or to be submitted; what happens after a submit is decided
 * by the remote server's response.
 */
public class DynamicFormFragment extends ContentFragment implements LaserFragment.ScanListener,
                                                                    IDynamicFormFragment {
    /**
     * Shared by the storage permission request and the camera activity request. The two results
     * arrive in different callbacks, so the shared value does not clash.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Delay in milliseconds before the keyboard wedge field asks for focus a second time.
     */
    private static final int SET_FOCUS_TIMEOUT = 1000;


    /*
     * Data members
     */
    @Inject ViewModelProvider.Factory viewModelFactory;
    private SoldaRiaForm form;
    private SoldaRiaFormCollection formCollection;
    /**
     * Keyed by input name. When two inputs share a name, only the first view is kept here, so only
     * that one is validated and read back on submit, although both are shown.
     */
    private HashMap<String, View> formElements;
    private EditText barcodeInput = null;
    private DynamicFormsManager formsManager;
    private File currentPhotoPath;
    private TextView barcodeText;
    private DynamicFormImageView clickedPhotoView;
    private boolean focusRequested = false;
    private OnDynamicFormListener listener = null;
    /**
     * Raw list read back by Gson. Only element 0 is passed to the input views.
     */
    private ArrayList data;
    // dynamic form printer
    private DynamicFormPrinterView printerView;
    private DynamicFormSpinner printerDropdown;
    private BarcodeViewModel barcodeViewModel;

    // dialog box to show loading progress
    private ProgressDialog pd;


    /**
     * The constructor for this classes fragment without any data provided.
     *
     * @param formCollection - the form data structure forms that will drawn from.
     * @return formview - the constructed fragment itself.
     */
    public static DynamicFormFragment newInstance(SoldaRiaFormCollection formCollection) {
        return newInstance(formCollection, (SoldaRiaForm) null, null);
    }

    /**
     * The constructor for this classes fragment with only data present.
     *
     * @param formCollection - the form data structure forms that will drawn from.
     * @param data           - any data that may be required for passing onto the web system.
     * @return formview - the constructed fragment itself.
     */
    public static DynamicFormFragment newInstance(SoldaRiaFormCollection formCollection, ArrayList data) {
        return newInstance(formCollection, (SoldaRiaForm) null, data);
    }

    /**
     * The constructor for this classes fragment which contains every possible
     * argument that can be used.
     *
     * @param formCollection - the form data structure forms that will drawn from.
     * @param form           - the form that will be drawn onto the screen. Can be null if
     *                       using the form collection form alone.
     * @param data           - any data that may be required for passing onto the web system.
     * @return formview - the constructed fragment itself.
     */
    public static DynamicFormFragment newInstance(SoldaRiaFormCollection formCollection, SoldaRiaForm form, ArrayList data) {
        // construct the fragment here
        DynamicFormFragment formview = new DynamicFormFragment();

        // Everything goes into the arguments Bundle as strings, so the fragment can be rebuilt
        // from its arguments alone. The form travels by name only and is looked up again in the
        // collection in onCreate.
        Bundle args = new Bundle();
        args.putString("formCollection", new Gson().toJson(formCollection));
        args.putString("form", (form != null) ? form.getName() : "");
        // A null list is written as the JSON text "null", which Gson reads back as null in
        // onCreate.
        args.putString("data", new Gson().toJson(data));
        formview.setArguments(args);
        // return the newly created fragment here
        return formview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();
        // The host activity wins over the parent fragment when both implement the listener.
        if (context instanceof OnDynamicFormListener) {
            listener = (OnDynamicFormListener) context;
        } else if (parentFragment instanceof OnDynamicFormListener) {
            listener = (OnDynamicFormListener) parentFragment;
        } else {
            listener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped so a detached fragment never forwards link actions to its old host.
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // do all initialization work here
        Gson gson = new Gson();
        //constructing the forms from arguments
        this.formsManager = new DynamicFormsManager(this.requireContext(), this);
        this.formCollection = gson.fromJson(this.getArguments().getString("formCollection"), SoldaRiaFormCollection.class);
        // Falls back to the collection's main form whenever no form is found under the stored
        // name.
        this.form = this.formCollection.retrieveForm(this.getArguments().getString("form"));
        if (this.form == null)
            this.form = this.formCollection.getForm();
        // Read without an element type, so objects come back as Gson maps and numbers as Double.
        // For example, 5 becomes 5.0.
        this.data = gson.fromJson(this.getArguments().getString("data"), ArrayList.class);

        // viewModelFactory must already be injected at this point. The model is scoped to this
        // fragment.
        this.barcodeViewModel = new ViewModelProvider(this, this.viewModelFactory).get(BarcodeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.formElements = new HashMap<String, View>();
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dynamic_root);

        if (this.form != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.requireContext());
            // A missing preference counts as keyboard wedge scanning.
            String scanType = preferences.getString("scan_type", "keyboard");

            this.setTitle(form.getTitle());

            // now lets add our description text
            layout.addView(formsManager.getDescriptionView(form.getDescription()));

            for (SoldaRiaInput input : form.getInputs()) {
                View inputView = formsManager.getInputView(
                        input,
                        this.data == null ? null : this.data.get(0),
                        scanType.equalsIgnoreCase("keyboard")
                );
                if (inputView != null) {
                    // Disable the view if needs be
                    if (!input.getEnabled()) {
                        // Disables the whole subtree, not just the outer view.
                        disableInputView(inputView);
                    }

                    // update the required flag
                    if (inputView instanceof IDynamicFormView)
                        ((IDynamicFormView) inputView).setRequired(input.getRequired());

                    // add the forms element to this form if missing
                    if (!this.formElements.containsKey(input.getName())) {
                        this.formElements.put(input.getName(), inputView);
                    }
                    layout.addView(inputView);

                    /*
                     * For the first text field, we have to set focus on them so as to
                     * make the keyboard pop up as soon as the form is displayed.
                     */
                    if ((input.getType() == 0 || input.getType() == 1)
                            && ! this.focusRequested) {
                        inputView.requestFocus();
                        this.focusRequested = true;
                    }

                    /*
                     * To setup the input view if it requires a barcode scan
                     * of any type. Type can be bluetooth or keyboard. Depending
                     * on this the scan view is different so it has to be set correctly.
                     */
                    if (input.getType() == 4) {
                        // With several type 4 inputs, the last one drawn is the one that receives
                        // scans. Keyboard mode sets barcodeInput and other modes set barcodeText,
                        // never both for one input.
                        if (!scanType.equalsIgnoreCase("keyboard"))
                            this.barcodeText = (TextView) inputView.findViewById(R.id.scan_textview);
                        else
                            this.barcodeInput = (EditText) inputView.findViewById(R.id.scan_edittext);
                        DecoratedBarcodeView camera = (DecoratedBarcodeView) inputView.findViewById(R.id.scan_barcode);
                        if (camera != null) {
                            // The scanner view has to be resumed before it shows a camera preview.
                            camera.resume();
                        }
                    } else if (input.getType() == 10)
                        this.printerView = (DynamicFormPrinterView) inputView;
                    else if (input.getType() == 11) {
                        DynamicFormLinearLayout linearLayout = (DynamicFormLinearLayout) inputView;
                        this.printerDropdown = (DynamicFormSpinner) linearLayout.getInputChildView();
                        // Every selection is written straight to the app-wide default printer.
                        // This also runs when onBarcodeEntered moves the selection in code.
                        this.printerDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                Application instance = Application.getInstance();
                                DynamicFormSpinnerAdapter adapter = (DynamicFormSpinnerAdapter)DynamicFormFragment.this.printerDropdown.getAdapter();
                                String key = adapter.getItem(position).getValue();
                                instance.setDefaultPrinter(key);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }
            }
            // there seems to be buttons associated to this form.
            for (SoldaRiaButton button : form.getButtons()) {
                View buttonView = formsManager.getButtonView(button);
                if (buttonView != null) {
                    layout.addView(buttonView);
                }
            }
        }
        /*
         * Did we detect a keyboard wedge scanning configuration?
         * If so, then the default behaviour is to set focus to
         * the text view that will receive any scan data. Simple.
         */
        if (this.barcodeInput != null) {
            // clear the focus
            layout.clearFocus();
            // give the focus to the layout element
            this.barcodeInput.requestFocusFromTouch();
            // give the focus to the EditText after a short delay
            new Handler().postDelayed(() -> barcodeInput.requestFocus(), SET_FOCUS_TIMEOUT);
            // and disable the soft keyboard
            InputMethodManager imm = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
            }
            // Keeps the soft keyboard hidden, since scan data arrives as key events into the
            // field.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            // try and get the keyboard wedge input field and give it the focus
            EditText activeWedge = getActivity().findViewById(R.id.keyboard);
            if (activeWedge != null) {
                activeWedge.requestFocus();
                activeWedge.setCursorVisible(false);
            }
        }
        // allow the view model to observe the barcode request
        this.barcodeViewModel.observe(getViewLifecycleOwner(), this::onBarcodeResponse);
    }

    /**
     * Rewinds the back stack to the form root if a launched activity asked for it.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        if (args != null && args.getBoolean("rewind", false)) {
            // remove some of the backstack fragments
            FragmentManager manager = getParentFragmentManager();
            // Flag 0 pops every entry above "dynamic_form_root" but keeps that entry itself.
            manager.popBackStack("dynamic_form_root", 0);
            // don't rewind any further
            args.putBoolean("rewind", false);
        }
    }

    /**
     * This will traverse the view hierarchy and disable all elements.
     * @param inputView     View to disable
     */
    private void disableInputView(View inputView) {
        inputView.setEnabled(false);
        if (inputView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)inputView;
            int count = group.getChildCount();
            for (int i = 0; i != count; ++i) {
                disableInputView(group.getChildAt(i));
            }
        }
    }

    /**
     * @param imageView - the image clicked to take the next photo for.
     */
    public void takePhoto(DynamicFormImageView imageView) {
        // Stored before the permission check so onRequestPermissionsResult can retry with the same
        // view.
        clickedPhotoView = imageView;
        int readStorage = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readStorage != PackageManager.PERMISSION_GRANTED || writeStorage != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_IMAGE_CAPTURE);
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Null when no app handles image capture, in which case the tap does nothing.
        ComponentName cameraActivity = takePictureIntent.resolveActivity(this.getActivity().getPackageManager());
        if (cameraActivity != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // Cleared first so a failed file creation leaves no path from an earlier photo.
            currentPhotoPath = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.d(">>>>", ex.toString());
            }
            currentPhotoPath = photoFile;
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match the FileProvider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this.requireContext(),
                        "uk.co.soldaria.files",
                        photoFile);
                // Granted to the resolved camera package explicitly and revoked again in
                // onActivityResult.
                requireContext().grantUriPermission(cameraActivity.getPackageName(), photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * @return - the file that was created.
     * @throws IOException - Any underlying exception thrown.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/soldaria");
        if (!storageDir.exists()) {
            // The result is ignored. If the directory is still missing, createTempFile throws
            // IOException.
            storageDir.mkdirs();
        }
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * This will check whether the input of the fragment is correctly inputed and
     * setups the error mesages on the input elements where the errors are diagnosed.
     *
     * @return isValid - the state of the input when it's value has been requested to change.
     */
    public boolean checkInput() {
        // check to see if all entries are ok
        boolean isValid = true;
        // A view that is not an IDynamicFormView throws on the cast below. It is then skipped and
        // does not count against validity.
        for (Map.Entry<String, View> element : this.formElements.entrySet()) {
            View view = element.getValue();
            // Each view loses focus before the checks run.
            view.clearFocus();
            try {
                IDynamicFormView inputView = (IDynamicFormView) view;
                // Optional inputs are never checked. &= does not short-circuit, so every required
                // view runs checkSubmit and can show its own error, not just the first invalid
                // one.
                if (inputView.isRequired())
                    isValid &= inputView.checkSubmit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && currentPhotoPath != null) {
            // Rebuilds the same content URI given to the camera in takePhoto so its grant can be
            // revoked.
            Uri photoURI = FileProvider.getUriForFile(this.requireContext(),
                    "uk.co.soldaria.files",
                    currentPhotoPath);
            requireContext().revokeUriPermission(photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (resultCode != Activity.RESULT_OK)
                return;
            // The content URI is used for display and a file URI for the upload. The spinner stays
            // until the upload succeeds or fails.
            this.clickedPhotoView.setImageURI(photoURI);
            this.clickedPhotoView.setIndeterminateProgress(true);
            uploadPhoto(clickedPhotoView, Uri.fromFile(currentPhotoPath));
        }
    }

    private void uploadPhoto(DynamicFormImageView view, Uri photoUri) {
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String deviceId = Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The object name is the device ANDROID_ID followed by the timestamp, as
        // <ANDROID_ID><yyyyMMdd_HHmmss>.jpg.
        StorageReference photoRef = Application.getInstance().getFirebaseStorage().child(deviceId + timeStamp + ".jpg");

        // continueWithTask rethrows an upload failure, so the failure listener covers both the
        // upload and the download URL lookup.
        photoRef.putFile(photoUri).continueWithTask(
            task -> {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return photoRef.getDownloadUrl();
            }).addOnSuccessListener(
                downloadUri -> {
                    view.setIndeterminateProgress(false);
                    view.setValue(downloadUri);
                }
            ).addOnFailureListener(
                error -> {
                    view.setIndeterminateProgress(false);
                    // Cleared on failure so the view holds no earlier URL.
                    view.setValue(null);
                    // Shown until dismissed. Retry uploads the same local file again.
                    Snackbar.make(DynamicFormFragment.this.getView(), R.string.upload_error_legend, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.retry, (View v) -> uploadPhoto(view, photoUri))
                            .show();
                }
            );
    }


    /**
     * This action is called when the form is requesting that we create a new
     * form and put it within the <f:linkform/> element.
     *
     * @param linkName - the identifier of the linked form to create.
     */
    @Override
    public void buttonLinkAction(String linkName) {
        // Inject some data into the child form here.
        uk.co.soldaria.Activity activity = (Activity) this.getActivity();
        if (activity instanceof DynamicFormActivity) {
            DynamicFormActivity formActivity = (DynamicFormActivity)activity;
            String barcode = formActivity.formBarcode;
            for (SoldaRiaInput input : this.form.getInputs()) {
                if (input.getType() == 5 && input.getValue().isEmpty())
                    input.setValue(barcode);
            }
        }

        // Stays null when no child form has that name, and is then passed on as null.
        SoldaRiaForm childForm = null;
        for (SoldaRiaForm form : this.form.getChildForms()) {
            if (form.getName().equals(linkName)) {
                childForm = form;
                break;
            }
        }
        // Checks if the listener is present, as if it is then this means that the fragment
        // is part of a bigger fragment chain. If this action was not taken, a new fragment
        // would be created and pushed the previous one.
        if (this.listener == null || this.listener.onNextFragment(formCollection, childForm) == false) {

            DynamicFormFragment formFragment = DynamicFormFragment.newInstance(this.formCollection, childForm, this.data);
            this.getParentFragmentManager().beginTransaction()
                .addToBackStack(linkName)
                .replace(R.id.app_content, formFragment, "dynamic_form_fragment")
                .commit();
        }
    }


    /**
     * This is the only action that this class responds to receiving
     * a barcode. It will typically fill in the barcode text view.
     *
     * @param barcodeData - the scanned barcode.
     */
    @Override
    public void onBarcodeEntered(String barcodeData) {
        // just allow the barcode to overwrite what had previously been entered.
        Application instance = Application.getInstance();
        // In keyboard mode barcodeText is never set, so scans reach the printer branch or the bad
        // beep branch instead.
        if (this.barcodeText != null) {
            this.barcodeText.setText(barcodeData);
        } else if (this.printerView != null || this.printerDropdown != null) {
            // this is a printer key
            String printerName = TextUtils.isEmpty(barcodeData) ? "(default)" : barcodeData;
            instance.setDefaultPrinter(printerName);
            if (this.printerView != null)
                this.printerView.setValue(printerName);


            if (this.printerDropdown != null) {
                DynamicFormSpinnerAdapter adapter = (DynamicFormSpinnerAdapter)this.printerDropdown.getAdapter();
                // Changing the selection fires the spinner listener from onViewCreated, which
                // stores the adapter's value as the default printer.
                this.printerDropdown.setSelection(adapter.findPositionByKey(printerName));
            }
            instance.tone(Application.Tone.ACK_BEEP);
        } else {
            instance.tone(Application.Tone.BAD_BEEP);
        }
    }

    private void finish() {
        // Inside MainActivity nothing is closed. Any other host finishes with RESULT_OK.
        uk.co.soldaria.Activity activity = (uk.co.soldaria.Activity)getActivity();
        if (!(activity instanceof MainActivity)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void buttonSubmitAction(String button, boolean submit) {
        // retrieve the currently focused view so that we can dismiss the soft keyboard
        View focused = getActivity().getCurrentFocus();
        if (null != focused) {
            InputMethodManager imm = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // perform some check action
        if (this.checkInput()) {
            // before we submit we need to execute the input
            for (SoldaRiaInput input : this.form.getInputs()) {
                // View values are copied into the form model, which is sent inside the whole
                // collection. Inputs without a view keep their model values.
                if (this.formElements.containsKey(input.getName())) {
                    input.setValue(((IDynamicFormView) this.formElements.get(input.getName())).getValue());
                }
            }

            //submit the form
            Application instance = Application.getInstance();

            DynamicFormSubmitDataRequest request = new DynamicFormSubmitDataRequest();
            // setup the request here
            request.setFormCollection(formCollection);
            request.setSavedFormName(form.getName());
            request.setButtonClicked(button);
            if (this.data != null)
                request.setData(this.data);
            // now lets send this off to the server and see?
            if (!submit) {
                instance.getRestClient().dynamicFormSave(request).enqueue();

                // close this form as we have no redirect.
                this.finish();
            } else {
                // This dialog cannot be cancelled, so every later path must dismiss it. That
                // happens here, in onRedirect, or in onBarcodeResponse for the barcode redirects.
                this.pd = new ProgressDialog(this.requireContext());
                this.pd.setTitle(R.string.loading);
                this.pd.setMessage(this.getString(R.string.submitting_the_form));
                this.pd.setCancelable(false);
                this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.pd.show();
                // wait for this response to come back.
                instance.getRestClient().dynamicFormSubmit(request).executeAsync().observe(this.getViewLifecycleOwner(), response -> {
                    // A null response means the call failed.
                    if (response == null) {
                        this.pd.dismiss();
                        new AlertDialog.Builder(this.getActivity())
                                .setTitle(R.string.network_error)
                                .setMessage(R.string.network_error_legend)
                                .setPositiveButton(android.R.string.ok, null)
                                .create()
                                .show();
                        return;
                    }
                    ArrayList<AppFeedback> feedback = response.getFeedback();
                    if (!feedback.isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                        builder.setTitle(response.getFeedbackTitle());
                        // The message is the detail followed by one "name: value" line per
                        // feedback item. For example, detail "Saved" with feedback Qty=3 gives
                        // "Saved\nQty: 3".
                        StringBuilder message = new StringBuilder(response.getDetail());
                        for (AppFeedback line : feedback) {
                            message.append("\n");
                            message.append(line.getName());
                            message.append(": ");
                            message.append(line.getValue());
                        }
                        builder.setMessage(message.toString());
                        // The redirect waits until the user dismisses the feedback dialog.
                        builder.setOnDismissListener(dialog -> {
                            if (response.getDataSubmitted()) {
                                onRedirect(response.getRedirect(), response.getRedirectValue());
                            } else
                                DynamicFormFragment.this.pd.dismiss();
                        });
                        builder.setPositiveButton(R.string.ok, (DialogInterface dialog, int which) -> dialog.dismiss());
                        builder.show();
                        // When nothing was submitted, the spinner goes at once. Dismissing it
                        // again when the dialog closes has no effect.
                        if (!response.getDataSubmitted())
                            this.pd.dismiss();
                    } else if (response.getDataSubmitted()) {
                        onRedirect(response.getRedirect(), response.getRedirectValue());
                    } else
                        this.pd.dismiss();
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Delete the temporary folder if required.
        if (!getActivity().isChangingConfigurations()) {
            try {
                deleteTempDir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] granted) {
        // Once the permissions have been granted we can take a photo
        if (reqCode == REQUEST_IMAGE_CAPTURE && granted.length > 1 && granted[0] == PackageManager.PERMISSION_GRANTED
                && granted[1] == PackageManager.PERMISSION_GRANTED)
            this.takePhoto(clickedPhotoView);
        super.onRequestPermissionsResult(reqCode, permissions, granted);
    }

    private void deleteTempDir() {
        File tempDir = new File(Environment.getExternalStorageDirectory() + "/soldaria");
        // listFiles() returns null for a non-directory or on an I/O error. Only entries directly
        // inside are deleted; the folder itself stays, and non-empty subfolders fail to delete.
        if (tempDir.isDirectory() && tempDir.listFiles() != null) {
            for (File file : tempDir.listFiles()) {
                file.delete();
            }
        }
    }


    /**
     * Handles the redirect requested by the server after a form submit.
     * <p>
     * The following names request the barcode data for the redirect value:
     * <ul>
     * <li><code>"uk.co.soldaria.stock.StockActivity"</code></li>
     * <li><code>"uk.co.soldaria.orders.OrderActivity"</code></li>
     * <li><code>"uk.co.soldaria.assets.AssetActivity"</code></li>
     * </ul>
     * "Close", "Clear" and "uk.co.soldaria.orders.OrderListFragment" are handled
     * specially; any other name is launched as an activity class.
     *
     * @param redirectName  - the name of the activity to redirect to.
     * @param redirectValue - the identifier or any value to pass to the activity when launching.
     */
    private void onRedirect(String redirectName, String redirectValue) {
        // pd is dismissed on every branch except the three activity names. For those,
        // onBarcodeResponse dismisses it once the lookup returns.
        switch (redirectName) {
            case "Close":
                this.pd.dismiss();
                break;
            case "uk.co.soldaria.orders.OrderListFragment": {
                Intent intent = new Intent(this.getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("uk.co.soldaria.extras.SELECTED_TAB", "orderList");
                this.startActivity(intent);
                // hide the dialog window and exit
                this.pd.dismiss();
                this.finish();
                break;
            }
            case "Clear":
                BatchScanFragment.clearBatchScanList(this.requireContext());
                this.pd.dismiss();
                this.finish();
                break;
            case "uk.co.soldaria.stock.StockActivity":
            case "uk.co.soldaria.orders.OrderActivity":
            case "uk.co.soldaria.assets.AssetActivity":
                // look up the redirect value so the matching activity can be opened
                barcodeViewModel.requestBarcodeData(redirectValue);
                break;
            default:
                // launch an activity using a string name
                try {
                    // Needs a fully qualified class name. An unknown name is only logged, and the
                    // form still closes.
                    Intent intent = new Intent(this.getActivity(), Class.forName(redirectName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    this.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                this.pd.dismiss();
                this.finish();
                break;
        }
    }

    private void onBarcodeResponse(BarcodeDataResponse barcodeResponse) {
        Intent intent = null;
        // This is the dialog shown by buttonSubmitAction, whose redirect started the lookup.
        this.pd.dismiss();
        if (barcodeResponse == null) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
            return;
        }

        Application.Tone beep = Application.Tone.NO_BEEP;
        ArrayList<SoldaRiaFormCollection> fragments = barcodeResponse.getFormFragments();
        // Only the first form collection is passed on. It is null when the list is missing or
        // empty.
        SoldaRiaFormCollection forms = (fragments != null && !fragments.isEmpty()) ? fragments.get(0) : null;
        // A recognised barcode with scan type 1 opens stock, 0 opens an order, and 2 opens an
        // asset. Anything else beeps bad and shows a snackbar.
        if (barcodeResponse.getBarcodeRecognised() && barcodeResponse.getScanType() == ScanFragment.SCAN_TYPE_STOCK_INFO) {
            Stock stockInfo = barcodeResponse.getStockInfo();
            intent = StockActivity.newIntent(requireContext(), stockInfo, forms);
        } else if (barcodeResponse.getBarcodeRecognised() && barcodeResponse.getScanType() == ScanFragment.SCAN_TYPE_ORDER_INFO) {
            Order orderInfo = barcodeResponse.getOrderInfo();
            intent = OrderActivity.newIntent(requireContext(), orderInfo.getOrderId(), forms);
        } else if (barcodeResponse.getBarcodeRecognised() && barcodeResponse.getScanType() == ScanFragment.SCAN_TYPE_ASSET_INFO) {
            Asset assetInfo = barcodeResponse.getAssetInfo();
            intent = AssetActivity.newIntent(requireContext(), assetInfo, forms);
        } else {
            beep = Application.Tone.BAD_BEEP;
            Snackbar.make(getView(), R.string.barcode_not_recognised, Snackbar.LENGTH_LONG).show();
        }

        if (null != intent) {
            // launch the new activity
            this.finish();
            // FORWARD_RESULT passes this activity's result target on to the new activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            this.startActivity(intent);

            // When we return to this activity, we can rewind to the appropriate fragment
            Bundle args = getArguments();
            // The arguments always exist, since newInstance sets them. When finish() closes
            // nothing (inside MainActivity), onResume uses this flag to pop back to the form root.
            args.putBoolean("rewind", true);
        }

        // now check to see if we need to issue a beep over riding the parse setting
        int snd = barcodeResponse.getBeepOveride();
        if (snd == BarcodeDataResponse.NO_BEEP)
            beep = Application.Tone.NO_BEEP;
        else if (snd == BarcodeDataResponse.GOOD_BEEP)
            beep = Application.Tone.GOOD_BEEP;
        else if (snd == BarcodeDataResponse.BAD_BEEP)
            beep = Application.Tone.BAD_BEEP;
        Application.getInstance().tone(beep);
    }

    /**
     * This is what is supposed to be called when the fragment is required
     * to call a new fragment.
     */
    public interface OnDynamicFormListener {
        boolean onNextFragment(SoldaRiaFormCollection formCollection, SoldaRiaForm form);
    }
}
