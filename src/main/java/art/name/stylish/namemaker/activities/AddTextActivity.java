/*
 * Builds a live preview of the typed name and fills a grid with the font files found in one asset
 * folder. Tapping a font loads it as the preview's typeface. The typeface field starts as the
 * default and changes only on a grid tap, so Done passes the font picked last, or the default if
 * none was picked. Results leave this screen only through the TextStyle singleton, not through an
 * activity result.
 */
package art.name.stylish.namemaker.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.adapters.FontAdapter;
import art.name.stylish.namemaker.text.TextStyle;

import java.io.IOException;
import java.util.Arrays;

/**
 * Where a name is typed and a font picked from assets Fonts/Stylish. Done hands the name and the
 * typeface to EditorActivity through the TextStyle singleton; an empty name, or back, hands on
 * nothing.
 */
public class AddTextActivity extends AppCompatActivity {

    /**
     * Subfolder under assets/Fonts. The same name goes to FontAdapter, so the grid cells and the
     * typeface loaded on a tap come from one folder.
     */
    static final String FONT_FOLDER = "Stylish";

    EditText nameInput;
    TextView preview;
    String[] fontFiles;
    Typeface typeface = Typeface.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

        nameInput = findViewById(R.id.et_name);
        preview = findViewById(R.id.tv_preview);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit, so the preview shows the text as typed, untrimmed.
                preview.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        try {
            fontFiles = getAssets().list("Fonts/" + FONT_FOLDER);
            // Sorted ignoring case, so "b.ttf" comes before "C.ttf". Grid positions index this
            // sorted array, so the adapter and the click handler must both read this same array.
            Arrays.sort(fontFiles, String.CASE_INSENSITIVE_ORDER);
        } catch (IOException e) {
            // If listing fails, an empty array gives an empty grid and keeps a null array away
            // from the sort and the adapter.
            fontFiles = new String[0];
        }
        GridView fontGrid = findViewById(R.id.gv_fonts);
        fontGrid.setAdapter(new FontAdapter(this, FONT_FOLDER, fontFiles));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeface = Typeface.createFromAsset(getAssets(), "Fonts/" + FONT_FOLDER + "/" + fontFiles[position]);
                preview.setTypeface(typeface);
            }
        });

        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name made only of spaces counts as empty and leaves TextStyle
                // unchanged.
                String name = nameInput.getText().toString().trim();
                if (!name.isEmpty()) {
                    TextStyle.getInstance().setText(name);
                    TextStyle.getInstance().setTypeface(typeface);
                }
                finish();
            }
        });
    }
}
