/*
 * Lets the user choose a canvas size for the editor, either from a list of preset sizes or as a
 * typed custom width and height. openEditor drives the next step. Position 0 opens the custom-size
 * dialog. Any other position starts EditorActivity with the size, the ratio reduced by the
 * greatest common divisor, and the position minus one, then finishes this screen. The custom
 * dialog seeds its fields from the screen size and steps values by one while the arrow icons are
 * pressed. It rejects empty fields and values outside 50 to 5000 before calling openEditor with
 * position 1.
 */
package art.name.stylish.namemaker.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.adapters.SizeOptionsAdapter;
import art.name.stylish.namemaker.utils.TemplateConfig;
import art.name.stylish.namemaker.utils.ViewUtils;

import java.math.BigInteger;
import java.util.ArrayList;

public class SizeOptionsActivity extends AppCompatActivity implements View.OnTouchListener {

    EditText widthInput, heightInput;

    ImageView closeButton, decreaseWidthButton, decreaseHeightButton, increaseWidthButton, increaseHeightButton;

    View dialogView;
    /**
     * The working size in pixels, shared by onTouch and the dialog's DONE handler.
     * showCustomSizeDialog replaces these defaults with values based on the screen size.
     */
    int width =50;
    int height =50;

    /**
     * Holds the keys of TemplateConfig.presetSizes in that map's iteration order and is handed to
     * the adapter.
     */
    ArrayList<Integer> sizeKeys = new ArrayList<>();

    SizeOptionsAdapter optionsAdapter;

    RecyclerView optionsList;

    /**
     * Clamps a typed value to the range 50 to 5000 and shows a toast when it has to: 30 gives 50
     * with a minimum toast, and 6000 gives 5000 with a maximum toast. Inside the range it returns
     * the current width or height field rather than the argument. onTouch has just parsed that
     * field from the same text, so the two agree.
     */
    private int validateDimension(int dimension, String key){
        int result =50;

        if (dimension < 50){
            Toast.makeText(this, "Minimum "+ key +" 50 px", Toast.LENGTH_LONG).show();
            result =50;
        }else if (dimension > 5000){
            Toast.makeText(this, "Maximum "+ key +" 5000 px", Toast.LENGTH_LONG).show();
            result = 5000;
        }else {
            if (key == "Width"){
                result = width;
            }else{
                result = height;
            }
        }

        return result;
    }

    private void setupOptionsList(){
        // addAll appends, so each call adds the preset keys again; onCreate calls this once.
        sizeKeys.addAll(TemplateConfig.presetSizes.keySet());
        optionsAdapter = new SizeOptionsAdapter(this, sizeKeys);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        optionsList = findViewById(R.id.rv_size_options);
        optionsList.setLayoutManager(manager);
        optionsList.setAdapter(optionsAdapter);
    }

    private void showCustomSizeDialog(){
        final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.custom_size_dialog, findViewById(R.id.root));
        widthInput = dialogView.findViewById(R.id.et_width);
        heightInput = dialogView.findViewById(R.id.et_height);

        decreaseWidthButton = dialogView.findViewById(R.id.iv_decrease_width);
        increaseWidthButton = dialogView.findViewById(R.id.iv_increase_width);
        decreaseHeightButton = dialogView.findViewById(R.id.iv_decrease_height);
        increaseHeightButton = dialogView.findViewById(R.id.iv_increase_height);

        // Seeds the fields with the full screen width and half the screen height, taken from
        // entries 0 and 1 of ViewUtils.getScreenSize. A 1080 by 2160 screen, for example, seeds
        // 1080 by 1080.
        width = ViewUtils.getScreenSize(this).get(0);
        height = ViewUtils.getScreenSize(this).get(1) / 2;

        widthInput.setText(width+"");
        heightInput.setText(height+"");

        decreaseWidthButton.setOnTouchListener(this);
        increaseWidthButton.setOnTouchListener(this);
        decreaseHeightButton.setOnTouchListener(this);
        increaseHeightButton.setOnTouchListener(this);

        // DONE gets a null listener here and its real one in onShow. A listener passed through the
        // builder would dismiss the dialog on every click, whereas this way invalid input keeps
        // the dialog open.
        final AlertDialog sizeDialog = new AlertDialog.Builder(this).setView(dialogView).setTitle(R.string.custom_size).setPositiveButton(R.string.DONE, null).setNegativeButton(R.string.CANCEL, null).create();

        sizeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button positive;

                positive = sizeDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The checks run in a fixed order: empty width, empty height, width above
                        // 5000, height above 5000, width below 50, height below 50. The first
                        // failure shows a toast and returns, leaving the dialog open.
                        if (widthInput.getText().toString().isEmpty()){
                            Toast.makeText(SizeOptionsActivity.this, "Width Required", Toast.LENGTH_LONG).show();
                            return;
                        }else if (heightInput.getText().toString().isEmpty()){
                            Toast.makeText(SizeOptionsActivity.this, "Height Required", Toast.LENGTH_LONG).show();
                            return;
                        }else if (Integer.parseInt(widthInput.getText().toString()) > 5000){
                            Toast.makeText(SizeOptionsActivity.this, "Maximum Width 5000 px", Toast.LENGTH_LONG).show();
                            return;
                        }else if (Integer.parseInt(heightInput.getText().toString()) > 5000){
                            Toast.makeText(SizeOptionsActivity.this, "Maximum Height 5000 px", Toast.LENGTH_LONG).show();
                            return;
                        }else if (Integer.parseInt(widthInput.getText().toString()) < 50){
                            Toast.makeText(SizeOptionsActivity.this, "Minimum Width 50 px", Toast.LENGTH_LONG).show();
                            return;
                        }else if (Integer.parseInt(heightInput.getText().toString()) < 50){
                            Toast.makeText(SizeOptionsActivity.this, "Minimum Height 50 px", Toast.LENGTH_LONG).show();
                            return;
                        }else{
                            width = Integer.parseInt(widthInput.getText().toString());
                            height = Integer.parseInt(heightInput.getText().toString());

                            // For example, 1920 by 1080 gives a gcd of 120 and a 16:9 ratio, which
                            // is passed on together with the raw size.
                            int gcd = gcd(width, height);

                            // Position 1 reaches the editor as socialPos 0, because openEditor
                            // subtracts one.
                            openEditor(1, width, height, width/gcd, height/gcd);
                            sizeDialog.dismiss();
                        }

                    }
                });
            }
        });

        sizeDialog.show();

    }

    /**
     * Closes the soft keyboard through the focused view's window token and does nothing when no
     * view has focus.
     */
    private void hideKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null){
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * BigInteger's gcd is never negative and is 0 only when both inputs are 0. The dialog's 50
     * minimum keeps both inputs positive, so the caller's divisions never divide by 0.
     */
    private static int gcd(int a, int b) {
        BigInteger b1 = BigInteger.valueOf(a);
        BigInteger b2 = BigInteger.valueOf(b);
        BigInteger gcd = b1.gcd(b2);
        return gcd.intValue();
    }

    /**
     * socialPos 0 opens the custom dialog and ignores the other arguments. Any other value goes to
     * the editor reduced by one, so position 1 arrives as 0.
     */
    public void openEditor(int socialPos, int width, int height, int ratioW, int ratioH){
        if (socialPos == 0){
            showCustomSizeDialog();
        }else{
            Intent openEditor = new Intent(this, EditorActivity.class);
            openEditor.putExtra("width", width);
            openEditor.putExtra("height", height);
            openEditor.putExtra("ratioW", ratioW);
            openEditor.putExtra("ratioH", ratioH);
            openEditor.putExtra("socialPos", socialPos -1);
            startActivity(openEditor);
            // Removes this picker from the back stack, so going back from the editor does not
            // return here.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_options);
        // Touches outside do not close the picker. The close icon leaves through onBackPressed
        // instead.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeButton = findViewById(R.id.ivclose);
        setupOptionsList();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pressedBtnId;

        // DOWN syncs the fields from the text, clamps them and steps by 1. Each MOVE event steps by
        // 1 too, so holding and dragging keeps stepping. Returning true consumes the gesture, so no
        // click fires on these icons.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{

                hideKeyboard();
                // An empty field keeps the last working value, so stepping continues from that
                // value.
                if (!widthInput.getText().toString().isEmpty()){
                    width = Integer.parseInt(widthInput.getText().toString());
                }
                if (!heightInput.getText().toString().isEmpty()){
                    height = Integer.parseInt(heightInput.getText().toString());
                }

                // A second pass clamps each value to the range 50 to 5000 and writes it back to
                // the field. A typed 7000, for example, becomes 5000 before the step.
                if (!widthInput.getText().toString().isEmpty()){
                    width = validateDimension(Integer.parseInt(widthInput.getText().toString()), "Width");
                    widthInput.setText(width+"");
                }

                if (!heightInput.getText().toString().isEmpty()){
                    height = validateDimension(Integer.parseInt(heightInput.getText().toString()), "Height");
                    heightInput.setText(height+"");
                }

                // falls through, so a tap steps once
            }
            case MotionEvent.ACTION_MOVE:{

                // Only the four arrow icons register this listener, so the view id decides which
                // value changes and in which direction.
                pressedBtnId = v.getId();

                switch (pressedBtnId){
                    case R.id.iv_decrease_width:{
                        // Stepping down needs a value above 50, so 51 steps to 50 and further
                        // presses leave it at 50.
                        if (width > 50 && width <= 5000){
                            width -= 1;
                            if (width < 50){
                                width +=1;
                            }
                            widthInput.setText(width+"");
                        }
                        break;
                    }
                    case R.id.iv_decrease_height:{
                        if (height > 50 && height <= 5000){
                            height -= 1;
                            if (height < 50){
                                height +=1;
                            }
                            heightInput.setText(height+"");
                        }
                        break;
                    }
                    case R.id.iv_increase_width:{
                        // Stepping up needs a value below 5000, so 4999 steps to 5000 and further
                        // presses leave it at 5000.
                        if (width >= 50 && width < 5000){
                            width += 1;
                            if (width > 5000){
                                width +=1;
                            }
                            widthInput.setText(width+"");
                        }
                        break;
                    }
                    case R.id.iv_increase_height:{
                        if (height >= 50 && height < 5000){
                            height += 1;
                            if (height > 5000){
                                height +=1;
                            }
                            heightInput.setText(height+"");
                        }
                        break;
                    }

                }

                break;
            }
            default:{

                break;
            }

        }

        return true;
    }
}
