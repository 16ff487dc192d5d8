/*
 * Runs the photo editing screen. The chosen image is shown in two stacked views inside
 * canvasLayout: the back one takes backgrounds, blur and patterns, and the front one takes
 * gestures, flips, rotation and effect or crop results. Text and emoji are drawn into bitmaps and
 * placed as stickers on a StickerCanvasView. Saving renders canvasLayout to a JPEG and opens
 * ShareActivity. onCreate runs initViews to wire every listener, then fills colorItems, fontItems,
 * patternItems and the four emoji lists on background threads, and onPostCreate picks brush index
 * 1. State is shared with other screens through the static ApiConfig bitmaps and
 * SelectedPath.path, and the tool strip (photoScroll) is hidden while the blur, background or
 * brush panel is open.
 */
package fenratec.squareinstapic;

import adapter.BackgroundAdapter;
import adapter.ColorAdapter;
import adapter.FontAdapter;
import adapter.PatternAdapter;
import adapter.StickerAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import brusheffect.BrushEffectManager;
import brusheffect.BrushResFoundMap;
import brusheffect.OverlayBrushView;

import blur.BlurEffect;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import listener.PatternSelectListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import model.ChoiceItem;
import model.ColorItem;
import model.ImageItem;
import model.TextItem;

import multitouch.MultiTouchListener;

import palette.ColorPalette;

import snapview.DragSnapView;
import snapview.ExitDialog;
import snapview.SnapTextView;

import sticker.model.Sticker;
import sticker.util.DeviceUtil;
import sticker.util.StickerCallBack;
import sticker.view.StickerCanvasView;

import util.ApiConfig;
import util.BitmapUtil;
import util.PathUtil;
import util.SelectedPath;

import view.HorizontalListView;

public class MainActivity extends BaseActivity implements PatternSelectListener, StickerCallBack {

    /**
     * Bottom panels shown and hidden by the click listeners and by onBackPressed. colorPanel and
     * patternPanel are opened from inside backgroundPanel, so the code closes them together with
     * it.
     */
    View blurPanel;
    View backgroundPanel;
    View patternPanel;
    View colorPanel;
    View brushPanel;
    View snapPanel;

    /**
     * Strip of tool tabs. It is hidden while the blur, background or brush panel is open, and
     * while the soft keyboard is up.
     */
    HorizontalScrollView photoScroll;
    ImageView saveButton;

    /**
     * backgroundList shows colorItems once backTab2 is pressed; patternList is looked up and given
     * a new adapter each time backTab3 is pressed.
     */
    HorizontalListView backgroundList;
    HorizontalListView patternList;

    BackgroundAdapter backgroundAdapter;
    PatternAdapter patternAdapter;

    /**
     * Set in editListener from ApiConfig.sourceBitmap, and only while bgNeedsRefresh is true. The
     * seek bar reuses it to re-render the back image.
     */
    BlurEffect blurEffect;

    OverlayBrushView brushView;
    ImageView deleteButton;
    ImageView doneButton;
    ImageView undoButton;

    /**
     * Brush buttons brush1 to brush10 pick brush indexes 0 to 9 in brushClickListener.
     */
    LinearLayout brush1;
    LinearLayout brush2;
    LinearLayout brush3;
    LinearLayout brush4;
    LinearLayout brush5;
    LinearLayout brush6;
    LinearLayout brush7;
    LinearLayout brush8;
    /**
     * Tab actions as wired in initViews: tab1 opens the background panel, tab2 the effect screen,
     * tab3 the sticker dialog, tab4 the text dialog and tab5 the blur panel; tab6 crops, tab7
     * opens the brush panel, tab8 flips, tab9 rotates and tab10 opens the snap text editor.
     */
    LinearLayout tab1;
    LinearLayout tab2;
    LinearLayout tab3;
    LinearLayout tab4;
    LinearLayout tab5;
    LinearLayout tab6;
    LinearLayout tab7;
    LinearLayout tab8;
    LinearLayout tab9;
    LinearLayout tab10;

    LinearLayout brush9;
    LinearLayout brush10;
    /**
     * Background sub-tabs: backTab1 picks a photo with request 101, backTab2 lists colors and
     * backTab3 lists patterns.
     */
    LinearLayout backTab1;
    LinearLayout backTab2;
    LinearLayout backTab3;
    /**
     * Done buttons. backDone, colorDone and patternDone go to panelListener, snapDone to
     * toolClickListener and blurDone to editListener.
     */
    LinearLayout backDone;
    LinearLayout colorDone;
    LinearLayout patternDone;
    LinearLayout snapDone;
    LinearLayout blurDone;


    /**
     * Replaced by each loadInterstitialAd call. showInterstitialAd shows whichever instance was
     * created last.
     */
    InterstitialAd interstitialAd;
    /**
     * Filled with one TextItem per file in the fonts asset folder by the background task in
     * onCreate.
     */
    ArrayList<TextItem> fontItems;
    /**
     * Path of the image being edited. It comes from SelectedPath.path at start and from the
     * gallery pick of request 101.
     */
    private String imagePath;
    private StickerCanvasView stickerCanvas;
    private DragSnapView snapView;
    /**
     * Non-null only while the snap text editor is attached to canvasLayout. removeSnapText clears
     * it, so showTextEditor can build a new one next time.
     */
    private SnapTextView snapTextView;
    /**
     * Source of the brush resource maps handed to brushView.
     */
    private BrushEffectManager brushManager;
    /**
     * Colors from ColorPalette, filled in the background in onCreate. The background color list
     * and the text dialog both index into this list by position.
     */
    ArrayList<ColorItem> colorItems;
    ColorAdapter colorAdapter;
    FontAdapter fontAdapter;
    private ProgressDialog progressDialog;
    /**
     * The front view takes the pinch and drag gestures, rotation and effect or crop results. The
     * back view takes backgrounds, patterns and blur.
     */
    ImageView frontImage;
    ImageView backImage;
    /**
     * Blur intensity slider. Its value is read only when a drag ends.
     */
    AppCompatSeekBar blurSeekBar;
    /**
     * Parent of both images, the sticker canvas and the snap views. It is also the view that gets
     * rendered on save.
     */
    FrameLayout canvasLayout;
    private String activityName = "Main Activity";
    /**
     * Each label is the asset folder name plus "/" plus the file name, sorted by NameComparator,
     * so it can be passed straight to BitmapUtil.loadBitmap.
     */
    ArrayList<ChoiceItem> emoji1Items = new ArrayList<>();
    ArrayList<ChoiceItem> emoji2Items = new ArrayList<>();
    ArrayList<ChoiceItem> emoji3Items = new ArrayList<>();
    ArrayList<ChoiceItem> emoji4Items = new ArrayList<>();

    /**
     * Asset paths of the stickers ticked in the sticker dialog, in tick order. The dialog's done
     * button turns them into stickers and clears the list.
     */
    ArrayList<String> selectedStickers = new ArrayList<>();

    /**
     * Pattern asset paths under "backgroud/", loaded in onCreate and used by backTab3 and
     * patternItemListener.
     */
    ArrayList<ImageItem> patternItems = new ArrayList<>();

    /**
     * Transparent border in pixels added on each side of every sticker bitmap.
     */
    private int stickerPadding = 5;
    /**
     * Created with the activity on the main thread, so posted runnables run there after the
     * current message.
     */
    private Handler handler = new Handler();

    int selectedIndex = 0;

    /**
     * Shared by tab10 and snapDone. It first closes the blur and background panels, then opens the
     * text editor or resets the snap text.
     */
    View.OnClickListener toolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (blurPanel.getVisibility() == View.VISIBLE) {
                blurPanel.setVisibility(View.GONE);

            }


            // The color and pattern sub-panels are only checked when the background panel was
            // open, because they are opened from inside it.
            if (backgroundPanel.getVisibility() == View.VISIBLE) {
                backgroundPanel.setVisibility(View.GONE);

                if (colorPanel.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
                if (patternPanel.getVisibility() == View.VISIBLE) {
                    patternPanel.setVisibility(View.GONE);
                }
            }

            // A null argument opens the editor without preloading any existing text.
            if (v == tab10) {
                showTextEditor(null);
            } else if (v == snapDone) {

                SnapTextView.reset();
            }
        }
    };

    /**
     * tab8 flips both images with the same mode so they stay aligned. tab9 rotates only the front
     * image.
     */
    View.OnClickListener flipRotateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tab8) {
                // The cast requires both views to hold a BitmapDrawable, which is true while they
                // show a loaded image.
                Bitmap bitmap = ((BitmapDrawable) backImage.getDrawable()).getBitmap();
                Bitmap flipped = flip(bitmap, 2);
                backImage.setImageBitmap(flipped);

                Bitmap frontBitmap = ((BitmapDrawable) frontImage.getDrawable()).getBitmap();
                Bitmap frontFlipped = flip(frontBitmap, 2);
                frontImage.setImageBitmap(frontFlipped);
            } else if (v == tab9) {
                rotateImage(frontImage);
            }
        }
    };


    /**
     * Closes at most one open panel group, then installs the brush matching the clicked button on
     * brushView.
     */
    View.OnClickListener brushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the blur panel is open it is the only panel closed here; the background group
            // is checked only otherwise.
            if (blurPanel.getVisibility() == View.VISIBLE) {
                blurPanel.setVisibility(View.GONE);

            } else if (backgroundPanel.getVisibility() == View.VISIBLE) {
                backgroundPanel.setVisibility(View.GONE);
                if (patternPanel.getVisibility() == View.VISIBLE) {
                    patternPanel.setVisibility(View.GONE);
                } else if (colorPanel.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
            }

            // Button order maps to brush index: brush1 gives 0 and brush10 gives 9.
            if (v == brush1)
                setBrushResMap(brushManager.getBrush(0));
            else if (v == brush2)
                setBrushResMap(brushManager.getBrush(1));
            else if (v == brush3)
                setBrushResMap(brushManager.getBrush(2));
            else if (v == brush4)
                setBrushResMap(brushManager.getBrush(3));
            else if (v == brush5)
                setBrushResMap(brushManager.getBrush(4));
            else if (v == brush6)
                setBrushResMap(brushManager.getBrush(5));
            else if (v == brush7)
                setBrushResMap(brushManager.getBrush(6));
            else if (v == brush8)
                setBrushResMap(brushManager.getBrush(7));
            else if (v == brush9)
                setBrushResMap(brushManager.getBrush(8));
            else if (v == brush10)
                setBrushResMap(brushManager.getBrush(9));
        }
    };


    /**
     * Hides the soft keyboard for the window that owns viewToHide. It works for any view in that
     * window, such as the clicked button.
     */
    public static void hideKeyboard(Activity activity, View viewToHide) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewToHide
                .getApplicationWindowToken(), 0);

    }

    /**
     * Opens the snap text overlay on top of canvasLayout while hiding snapView. Every listener
     * callback shows snapView again and removes the overlay.
     */
    private void showTextEditor(TextView selectedTextView) {
        // When an editor already exists the call does nothing, so repeated taps never stack a
        // second overlay.
        if (snapTextView == null) {
            snapTextView = new SnapTextView(this);
            snapTextView.setListener(new SnapTextView.Listener() {
                @Override
                public void onDismiss() {
                    snapView.setVisibility(View.VISIBLE);
                    snapView.reset();
                    // Detaching and nulling the editor here is what lets the next showTextEditor
                    // call build a fresh one.
                    removeSnapText();
                }

                @Override
                public void onAlphaChanged(int alpha) {
                    snapView.setVisibility(View.VISIBLE);
                    snapView.setSnapAlpha(alpha);
                    removeSnapText();
                }

                @Override
                public void onTextChanged(CharSequence text, int alpha) {
                    snapView.setSnapText(text);
                    snapView.setVisibility(View.VISIBLE);
                    snapView.setSnapAlpha(alpha);
                    removeSnapText();
                }
            });
            // When an existing snap text was tapped, its content is loaded into the editor to be
            // changed.
            if (selectedTextView != null) {
                snapTextView.setSelectText(selectedTextView);
            }
            snapTextView.show();
            snapView.setVisibility(View.GONE);
            // The editor is added last so it draws above the other children of canvasLayout.
            canvasLayout.addView(snapTextView);
        }
    }

    /**
     * Lists the fonts asset folder into fontItems. If listing throws, files stays an empty array
     * and fontItems ends up empty.
     */
    private void loadFonts(String filePath) {
        fontItems = new ArrayList<>();

        AssetManager assetManager = getResources().getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        fontItems = new ArrayList<>();
        // Each TextItem keeps only the file name. The font click handler prepends "fonts/" when it
        // loads the typeface, so a file "a.ttf" loads from "fonts/a.ttf".
        if (files != null) for (int i = 0; i < files.length; i++) {

            TextItem textItem = new TextItem(files[i]);
            fontItems.add(textItem);
        }

    }

    /**
     * Appends one unselected ImageItem per file in the asset folder to the given list, with path
     * set to key plus file name. The list is not cleared first, so calling this twice duplicates
     * entries.
     */
    private void loadBackgrounds(String folder, String key, ArrayList<ImageItem> background) {
        AssetManager assetManager = getResources().getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sorting fixes the order in which patterns are shown and how positions map back to
        // patternItems.
        Arrays.sort(files, new NameComparator());

        if (files != null) for (int i = 0; i < files.length; i++) {
            ImageItem imageItem = new ImageItem();
            // With folder "backgroud" and key "backgroud/", a file "p1.png" becomes
            // "backgroud/p1.png", which BitmapUtil.loadBitmap is later given.
            imageItem.path = key + files[i];
            imageItem.selected = false;
            background.add(imageItem);
        }
    }

    /**
     * Full-screen dialog for typing text. Color, font and alignment are applied both to the
     * EditText and to previewText, a TextView that is never attached to a layout. On done,
     * previewText is drawn into a bitmap and added as a sticker.
     */
    private void showTextDialog(final ArrayList<ColorItem> colors) {
        final Dialog dialog = new Dialog(MainActivity.this);
        final Window window = dialog.getWindow();
        // The title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_font);
        // The new dialog starts left-aligned, as its icon shows.
        alignMode = 0;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // previewText copies every style change so it can be rendered at a large size without
        // touching the visible EditText.
        final TextView previewText = new TextView(MainActivity.this);

        RelativeLayout keyboardLayout = (RelativeLayout) window.findViewById(R.id.rykeybord);
        RelativeLayout fontStyleLayout = (RelativeLayout) window.findViewById(R.id.ryfontstyle);
        RelativeLayout fontColorLayout = (RelativeLayout) window.findViewById(R.id.ryfontcolor);
        RelativeLayout alignLayout = (RelativeLayout) window.findViewById(R.id.ryaligment);
        RelativeLayout doneLayout = (RelativeLayout) window.findViewById(R.id.rydone);
        // The ripple backgrounds are applied only on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            keyboardLayout.setBackgroundResource(R.drawable.ripple_bg);
            fontStyleLayout.setBackgroundResource(R.drawable.ripple_bg);
            fontColorLayout.setBackgroundResource(R.drawable.ripple_bg);
            alignLayout.setBackgroundResource(R.drawable.ripple_bg);
            doneLayout.setBackgroundResource(R.drawable.ripple_bg);

        }
        final ImageView aligment = (ImageView) window.findViewById(R.id.imgaligment);

        final LinearLayout lyColorList = (LinearLayout) window.findViewById(R.id.lycolorlist);

        final EditText mTextView = (EditText) window.findViewById(R.id.txtFont);

        final GridView gridview = (GridView) window.findViewById(R.id.gvcolorlist);
        // A new adapter is built for each dialog and starts empty. It gets its items only when the
        // color or font tab is pressed.
        colorAdapter = new ColorAdapter(getApplicationContext());
        gridview.setAdapter(colorAdapter);

        final LinearLayout fontListLayout = (LinearLayout) window.findViewById(R.id.lyfontlist);
        GridView fontList = (GridView) window.findViewById(R.id.gvfontlist);
        fontAdapter = new FontAdapter(getApplicationContext());
        fontList.setAdapter(fontAdapter);

        // The keyboard request is posted 200 ms later so the dialog window is showing and the
        // EditText has focus when it arrives.
        mTextView.requestFocus();
        mTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mTextView, 0);
            }
        }, 200);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                // The position indexes colors, which is the same list given to colorAdapter.
                mTextView.setTextColor(Color.parseColor(colors.get(position).color));
                previewText.setTextColor(Color.parseColor(colors.get(position).color));


            }
        });

        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The typeface is created twice per click, once for each view, from "fonts/" plus
                // the file name.
                mTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontItems.get(position).text));
                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontItems.get(position).text));
            }
        });


        // Tapping the text field and tapping the keyboard tab do the same thing: close both
        // pickers and bring the keyboard back.
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lyColorList.getVisibility() == View.VISIBLE) {
                    lyColorList.setVisibility(View.GONE);
                }
                if (fontListLayout.getVisibility() == View.VISIBLE) {
                    fontListLayout.setVisibility(View.GONE);
                }
                mTextView.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(mTextView, InputMethodManager.SHOW_IMPLICIT);


            }
        });

        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lyColorList.getVisibility() == View.VISIBLE) {
                    lyColorList.setVisibility(View.GONE);
                }
                if (fontListLayout.getVisibility() == View.VISIBLE) {
                    fontListLayout.setVisibility(View.GONE);
                }
                mTextView.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(mTextView, InputMethodManager.SHOW_IMPLICIT);


            }
        });


        // The keyboard is hidden before the color grid opens so the grid gets the freed space. The
        // font list is closed so only one picker shows.
        fontColorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(MainActivity.this, v);
                lyColorList.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
                colorAdapter.setItems(colors);


            }
        });

        // Mirror of the color tab: the keyboard is hidden, colors are closed and the font grid is
        // filled from fontItems.
        fontStyleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                hideKeyboard(MainActivity.this, v);

                lyColorList.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.VISIBLE);
                fontAdapter.setItems(fontItems);


            }
        });

        // Cycles alignMode 0 → 1 → 2 → 0, that is left → center → right → left, and updates the
        // icon and both views. Starting from 0, three taps give center, right, then left again.
        alignLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (alignMode == 0) {
                    alignMode = 1;
                    Drawable myDrawable = getResources().getDrawable(R.drawable.ic_format_align_center_white_24dp);
                    aligment.setImageDrawable(myDrawable);
                    mTextView.setGravity(Gravity.CENTER);

                    previewText.setGravity(Gravity.CENTER);

                } else if (alignMode == 1) {
                    alignMode = 2;
                    Drawable myDrawable = getResources().getDrawable(R.drawable.ic_format_align_right_white_24dp);
                    aligment.setImageDrawable(myDrawable);
                    mTextView.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);

                } else if (alignMode == 2) {
                    alignMode = 0;
                    Drawable myDrawable = getResources().getDrawable(R.drawable.ic_format_align_left_white_24dp);
                    aligment.setImageDrawable(myDrawable);
                    mTextView.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                }
            }
        });
        // Closes the snap panel and the keyboard. When the text holds more than whitespace, the
        // text is turned into a sticker; the dialog is dismissed either way.
        doneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (snapPanel.getVisibility() == View.VISIBLE) {
                    snapPanel.setVisibility(View.GONE);
                }

                hideKeyboard(MainActivity.this, v);
                // The emptiness test uses the trimmed text, but the untrimmed text is what gets
                // rendered.
                if (!TextUtils.isEmpty(mTextView.getText().toString().trim())) {
                    ApiConfig.textEdited = true;
                    // previewText has no parent, so it is given wrap-content layout params before
                    // loadBitmapFromView measures it.
                    previewText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    previewText.setText(mTextView.getText().toString());
                    // Size 100 only sets the resolution of the rendered bitmap, because
                    // addStickerFromBitmap rescales each sticker to a fraction of the canvas
                    // width.
                    previewText.setTextSize(100);
                    Bitmap bitmap = loadBitmapFromView(previewText);
                    // addStickerFromBitmap recycles the bitmap it is given, so this bitmap must
                    // not be used afterwards.
                    addStickerFromBitmap(bitmap, false);
                }
                dialog.dismiss();

            }
        });

        // The window size is set after show(), on a copy of the current attributes, so the dialog
        // fills the screen.
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

    }

    /**
     * Same listing, sorting and appending as loadBackgrounds, but it fills ChoiceItem labels for
     * the sticker grid.
     */
    private void loadEmojis(String folder, String key, ArrayList<ChoiceItem> items) {


        AssetManager assetManager = getResources().getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed listing leaves files as an empty array, so the sort and the loop do nothing.
        Arrays.sort(files, new NameComparator());
        if (files != null) for (int i = 0; i < files.length; i++) {
            ChoiceItem choiceItem = new ChoiceItem();
            choiceItem.label = key + files[i];
            choiceItem.selected = false;
            items.add(choiceItem);
        }
    }


    /**
     * Five-column sticker picker. It opens on the given list, and four tabs swap the emoji sets
     * into the same adapter. Ticks reach selectedStickers through onPatternToggled, and done turns
     * them into stickers.
     */
    private void showStickerDialog(ArrayList<ChoiceItem> items) {
        final Dialog dialog = new Dialog(MainActivity.this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        final RecyclerView recycler_view = (RecyclerView) window.findViewById(R.id.recycler_view);
        // This activity is passed to the adapter, so selections arrive through onPatternToggled.
        final StickerAdapter adapter = new StickerAdapter(getApplicationContext(), this);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 5);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(adapter);
        adapter.setData(items);
        adapter.refresh();
        final RelativeLayout emoji1Layout = (RelativeLayout) window.findViewById(R.id.ryemoj1);
        final RelativeLayout emoji2Layout = (RelativeLayout) window.findViewById(R.id.ryemoj2);
        final RelativeLayout emoji3Layout = (RelativeLayout) window.findViewById(R.id.ryemoj3);
        final RelativeLayout emoji4Layout = (RelativeLayout) window.findViewById(R.id.ryemoj4);
        final LinearLayout doneLayout = (LinearLayout) window.findViewById(R.id.rydone);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            emoji1Layout.setBackgroundResource(R.drawable.ripple_bg);
            emoji2Layout.setBackgroundResource(R.drawable.ripple_bg);
            emoji3Layout.setBackgroundResource(R.drawable.ripple_bg);
            emoji4Layout.setBackgroundResource(R.drawable.ripple_bg);
            doneLayout.setBackgroundResource(R.drawable.ripple_bg);

        }

        emoji1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each tab keeps the same adapter and swaps only its data, then refreshes the
                // grid.
                recycler_view.setAdapter(adapter);
                adapter.setData(emoji1Items);
                adapter.refresh();

            }
        });

        emoji2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                recycler_view.setAdapter(adapter);
                adapter.setData(emoji2Items);
                adapter.refresh();

            }
        });

        emoji3Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recycler_view.setAdapter(adapter);
                adapter.setData(emoji3Items);
                adapter.refresh();

            }
        });

        emoji4Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recycler_view.setAdapter(adapter);
                adapter.setData(emoji4Items);
                adapter.refresh();
            }
        });

        // Adds one sticker per ticked path in tick order, each going through the padding and
        // scaling of addStickerFromBitmap. It then clears the selection, closes the dialog and
        // starts an ad load that shows itself once loaded.
        doneLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                for (int i = 0; i < selectedStickers.size(); i++) {
                    Bitmap stickerBitmap = BitmapUtil.loadBitmap(getResources(), selectedStickers.get(i));
                    addStickerFromBitmap(stickerBitmap, false);
                }
                // Clearing here keeps the next dialog from re-adding the same stickers.
                selectedStickers.clear();
                adapter.clear();
                dialog.dismiss();



                loadInterstitialAd();
            }
        });

        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

    }

    /**
     * Each call creates a new non-cancelable dialog and overwrites progressDialog, so hideProgress
     * dismisses only the most recent one.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Must follow showProgress, since progressDialog is null until the first call.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Builds a new interstitial with the placement id from the facebook_full string resource and
     * shows it from onAdLoaded. Errors, clicks and dismissals are ignored.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_full));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {


            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                showInterstitialAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * The null check covers calls before any ad was created, such as a save done without using the
     * sticker dialog.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }

    }

    /**
     * Looks up the views and wires them to the shared listeners in a fixed order. snapView must be
     * found before setSnapListener, and stickerCanvas must be initialized before it gets its
     * callback. It then shows SelectedPath.path in both images and stores the loaded bitmap in
     * ApiConfig.
     */
    public void initViews() {
        brushManager = BrushEffectManager.getInstance(this);

        // setSnapListener below hands the listener to snapView, so the lookup has to come first.
        snapView = (DragSnapView) findViewById(R.id.drag_snap_view);
        stickerCanvas = (StickerCanvasView) findViewById(R.id.img_sticker_edit);
        // Tapping an existing snap text opens the editor with that text preloaded.
        this.setSnapListener(new DragSnapView.SnapListener() {
            @Override
            public void onSnapTextSelected(TextView selectedTextView) {
                showTextEditor(selectedTextView);
            }

            @Override
            public void onSnapCleared() {

            }
        });
        tab1 = (LinearLayout) findViewById(R.id.lay1);
        tab2 = (LinearLayout) findViewById(R.id.lay2);
        tab3 = (LinearLayout) findViewById(R.id.lay3);
        tab4 = (LinearLayout) findViewById(R.id.lay4);
        tab5 = (LinearLayout) findViewById(R.id.lay5);
        tab6 = (LinearLayout) findViewById(R.id.lay6);
        tab7 = (LinearLayout) findViewById(R.id.lay7);
        tab8 = (LinearLayout) findViewById(R.id.lay8);
        tab9 = (LinearLayout) findViewById(R.id.lay9);
        tab10 = (LinearLayout) findViewById(R.id.lay10);
        backTab1 = (LinearLayout) findViewById(R.id.lyback1);
        backTab2 = (LinearLayout) findViewById(R.id.lyback2);
        backTab3 = (LinearLayout) findViewById(R.id.lyback3);


        saveButton = (ImageView) findViewById(R.id.imagesave);
        frontImage = (ImageView) findViewById(R.id.frontImageview);
        backImage = (ImageView) findViewById(R.id.backImageview);
        brushView = (OverlayBrushView) findViewById(R.id.brush_pen_view);
        canvasLayout = (FrameLayout) findViewById(R.id.canvasSticker);
        blurPanel = findViewById(R.id.viewBlurseekbar);
        backgroundPanel = findViewById(R.id.viewBackgroud);
        colorPanel = findViewById(R.id.viewColorList);
        patternPanel = findViewById(R.id.viewBackList);
        snapPanel = findViewById(R.id.viewSnapview);
        brushPanel = findViewById(R.id.viewBrushview);
        photoScroll = (HorizontalScrollView) findViewById(R.id.hscrollPhoto);
        backDone = (LinearLayout) findViewById(R.id.lybackdone);
        colorDone = (LinearLayout) findViewById(R.id.lycolordone);
        patternDone = (LinearLayout) findViewById(R.id.lypatterndone);
        snapDone = (LinearLayout) findViewById(R.id.lysnapdone);
        blurDone = (LinearLayout) findViewById(R.id.lyblurdone);
        // Each done button shares a listener with the tab that opened its panel.
        backDone.setOnClickListener(panelListener);
        colorDone.setOnClickListener(panelListener);
        patternDone.setOnClickListener(panelListener);
        blurDone.setOnClickListener(editListener);

        // initCanvas runs before the callback is set and before any sticker is added.
        stickerCanvas.initCanvas();
        stickerCanvas.setStickerCallBack(this);
        stickerCanvas.setVisibility(View.VISIBLE);

        deleteButton = (ImageView) findViewById(R.id.imgDelete);
        doneButton = (ImageView) findViewById(R.id.imgDone);
        undoButton = (ImageView) findViewById(R.id.imgUndo);
        brush1 = (LinearLayout) findViewById(R.id.lybrush1);
        brush2 = (LinearLayout) findViewById(R.id.lybrush2);
        brush3 = (LinearLayout) findViewById(R.id.lybrush3);
        brush4 = (LinearLayout) findViewById(R.id.lybrush4);
        brush5 = (LinearLayout) findViewById(R.id.lybrush5);
        brush6 = (LinearLayout) findViewById(R.id.lybrush6);
        brush7 = (LinearLayout) findViewById(R.id.lybrush7);
        brush8 = (LinearLayout) findViewById(R.id.lybrush8);
        brush9 = (LinearLayout) findViewById(R.id.lybrush9);
        brush10 = (LinearLayout) findViewById(R.id.lybrush10);
        brush1.setOnClickListener(brushClickListener);
        brush2.setOnClickListener(brushClickListener);
        brush3.setOnClickListener(brushClickListener);
        brush4.setOnClickListener(brushClickListener);
        brush5.setOnClickListener(brushClickListener);
        brush6.setOnClickListener(brushClickListener);
        brush7.setOnClickListener(brushClickListener);
        brush8.setOnClickListener(brushClickListener);
        brush9.setOnClickListener(brushClickListener);
        brush10.setOnClickListener(brushClickListener);
        tab7.setOnClickListener(brushToolsListener);
        deleteButton.setOnClickListener(brushToolsListener);
        doneButton.setOnClickListener(brushToolsListener);
        undoButton.setOnClickListener(brushToolsListener);
        blurSeekBar = (AppCompatSeekBar) findViewById(R.id.blurseekbar);
        backgroundList = (HorizontalListView) findViewById(R.id.listbackgroud);
        backgroundAdapter = new BackgroundAdapter(getActivity());
        backgroundList.setAdapter(backgroundAdapter);
        backgroundList.setOnItemClickListener(backgroundItemListener);


        // The blur is rendered only when the drag ends, so a drag costs one render instead of one
        // per progress step.
        blurSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                blurEffect.setIntensity(seekBar.getProgress());
                backImage.setImageBitmap(blurEffect.render());
                backImage.invalidate();
            }
        });


        // Several buttons share one listener, which checks identity with == to tell them apart.
        tab1.setOnClickListener(panelListener);
        tab2.setOnClickListener(effectListener);
        tab3.setOnClickListener(emojiListener);
        tab4.setOnClickListener(backgroundListener);
        tab5.setOnClickListener(editListener);
        tab6.setOnClickListener(cropListener);
        tab8.setOnClickListener(flipRotateListener);
        tab9.setOnClickListener(flipRotateListener);
        tab10.setOnClickListener(toolClickListener);
        snapDone.setOnClickListener(toolClickListener);

        backTab1.setOnClickListener(panelListener);
        backTab2.setOnClickListener(panelListener);
        backTab3.setOnClickListener(panelListener);

        saveButton.setOnClickListener(saveListener);
        // The touch listener passes the save button's touches to the sticker canvas; the click
        // listener still saves.
        saveButton.setOnTouchListener(touchListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tab1.setBackgroundResource(R.drawable.ripple_bg);
            tab2.setBackgroundResource(R.drawable.ripple_bg);
            tab3.setBackgroundResource(R.drawable.ripple_bg);
            tab4.setBackgroundResource(R.drawable.ripple_bg);
            tab5.setBackgroundResource(R.drawable.ripple_bg);
            tab6.setBackgroundResource(R.drawable.ripple_bg);
            tab7.setBackgroundResource(R.drawable.ripple_bg);
            tab8.setBackgroundResource(R.drawable.ripple_bg);
            tab9.setBackgroundResource(R.drawable.ripple_bg);
            tab10.setBackgroundResource(R.drawable.ripple_bg);
            saveButton.setBackgroundResource(R.drawable.ripple_bg);
        }

        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A shared image sets SelectedPath.path before it is read below, so it replaces any
        // earlier selection.
        if (Intent.ACTION_SEND.equals(action) && type != null) {

            handleSendIntent(intent);
        }


        // Both images show the same file. A separate load stores that bitmap in ApiConfig once
        // decoding finishes; until then the ApiConfig slots keep their earlier values.
        try {
            imagePath = SelectedPath.path;
            ApiConfig.imagePath = imagePath;
            imageLoader.displayImage("file:///" + imagePath, frontImage);
            imageLoader.displayImage("file:///" + imagePath, backImage);
            imageLoader.loadImage("file:///" + imagePath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    // All four slots get the same Bitmap instance, so recycling any one of them
                    // recycles all four.
                    ApiConfig.sourceBitmap = bitmap;
                    ApiConfig.editedBitmap = bitmap;
                    ApiConfig.backupBitmap = bitmap;
                    ApiConfig.defaultBitmap = bitmap;

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the front image is movable; the back image stays fixed as the background.
        frontImage.setOnTouchListener(new MultiTouchListener());

        // While the keyboard is open the tool strip gives way to the snap panel, and the strip
        // comes back when the keyboard closes.
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {

                    photoScroll.setVisibility(View.GONE);
                    snapPanel.setVisibility(View.VISIBLE);
                } else {
                    photoScroll.setVisibility(View.VISIBLE);
                    snapPanel.setVisibility(View.GONE);

                }
            }
        });


    }

    /**
     * Turns the EXTRA_STREAM uri of a share into a file path through PathUtil. With no uri,
     * SelectedPath.path stays as it was.
     */
    void handleSendIntent(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        if (imageUri != null) {
            SelectedPath.path = PathUtil.getPath(getApplicationContext(), imageUri);
        }
    }

    /**
     * Pads the bitmap, scales it to a fraction of the canvas width and places it at a fixed offset
     * on the sticker canvas. mirrored sets the sticker's flip flag. Any exception is printed and
     * no sticker is added.
     */
    public void addStickerFromBitmap(Bitmap bitmap, boolean mirrored) {
        try {
            Sticker sticker = new Sticker(canvasLayout.getWidth());
            // Each side grows by stickerPadding, so a 200x100 bitmap becomes 210x110. ARGB_4444
            // keeps transparency at half the memory of ARGB_8888.
            Bitmap adjustedBitmap =
                    Bitmap.createBitmap(bitmap.getWidth() + stickerPadding * 2,
                            bitmap.getHeight() + stickerPadding * 2,
                            Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(adjustedBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The source is drawn at (padding, padding) so the border stays transparent on all
            // sides.
            canvas.drawBitmap(bitmap, stickerPadding, stickerPadding, null);
            // The caller's bitmap is recycled here, so callers must pass a bitmap they no longer
            // need.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            sticker.setBitmap(adjustedBitmap);
            sticker.setFlipped(mirrored);
            // The scale makes the sticker a third of the canvas width on tablets and a fifth on
            // phones. With a 1080-wide phone canvas and a base width of 216, the scale is (1080 /
            // 5) / 216 = 1.0.
            float stickerBaseWidth = sticker.getBaseWidth();
            float scaleFactor;
            if (DeviceUtil.isTablet(getApplicationContext())) {
                scaleFactor = (canvasLayout.getWidth() / 3f) / stickerBaseWidth;
            } else {
                scaleFactor = (canvasLayout.getWidth() / 5f) / stickerBaseWidth;
            }

            Matrix matrixRotate = new Matrix();
            Matrix matrixMove = new Matrix();
            Matrix matrixScale = new Matrix();
            matrixScale.postScale(scaleFactor, scaleFactor);
            // The start offset is a fifth of the canvas on tablets and a third on phones, so a
            // 1080x1080 phone canvas places the sticker at (360, 360).
            if (DeviceUtil.isTablet(getApplicationContext())) {
                matrixMove.postTranslate(canvasLayout.getWidth() / 5f,
                        canvasLayout.getHeight() / 5f);
            } else {
                matrixMove.postTranslate(canvasLayout.getWidth() / 3f,
                        canvasLayout.getHeight() / 3f);
            }

            // The rotation matrix is passed as identity, so new stickers start unrotated.
            stickerCanvas.addSticker(sticker, matrixRotate, matrixMove, matrixScale);

            if (stickerCanvas.getVisibility() != View.VISIBLE) {
                stickerCanvas.setVisibility(View.VISIBLE);
            }

            stickerCanvas.invalidateAll();

            // Posted so that bringToFront and selection run after the current message, once the
            // new sticker has been added and invalidated.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.bringToFront();
                    stickerCanvas.invalidate();
                    stickerCanvas.findFocus();
                    stickerCanvas.setSelected(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // canvasLayout is redrawn even when adding the sticker failed.
        canvasLayout.invalidate();
    }


    /**
     * Hands a brush resource map from brushManager to brushView, which then paints with it.
     */
    public void setBrushResMap(BrushResFoundMap brushResMap) {
        brushView.setBrushResFoundMap(brushResMap);

    }

    /**
     * Keeps selectedStickers in step with the ticks in the sticker grid.
     */
    @Override
    public void onPatternToggled(String key, boolean isSelected) {

        if (isSelected) {
            // The key is appended even if it is already present, so a repeated true toggle adds
            // the sticker twice.
            selectedStickers.add(key);
        } else {
            // ArrayList.remove(Object) drops only the first matching entry.
            selectedStickers.remove(key);
        }

    }

    /**
     * Delegates to snapView, so it must run after snapView is looked up in initViews.
     */
    public void setSnapListener(DragSnapView.SnapListener listener) {
        snapView.setSnapListener(listener);
    }

    @Override
    public void onStickerSelected(Sticker sticker) {

    }

    /**
     * Detaches the snap text editor and nulls the field. A call with no editor open does nothing.
     */
    public void removeSnapText() {

        if (snapTextView != null) {
            canvasLayout.removeView(snapTextView);
            snapTextView = null;
        }

    }

    @Override
    public void onStickerDoubleTap(Sticker sticker) {

    }

    /**
     * Set and cleared within onStickerRemoved only.
     */
    private Sticker removedSticker;

    /**
     * Runs when the sticker canvas reports a removal: it frees the sticker's bitmap, removes the
     * sticker and schedules a redraw of canvasLayout.
     */
    @Override
    public void onStickerRemoved() {
        removedSticker = stickerCanvas.getCurRemoveSticker();
        if (removedSticker != null) {
            Bitmap stickerBitmap = removedSticker.getBitmap();
            // The bitmap is recycled before removeCurrentSticker, so the canvas must not draw this
            // sticker again after this call.
            if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
                stickerBitmap.recycle();
            }
            stickerCanvas.removeCurrentSticker();
            removedSticker = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    canvasLayout.invalidate();
                }
            });
        }
        // Only a hint to the runtime to reclaim the freed bitmap memory.
        System.gc();
    }

    @Override
    public void onStickerMoveStart() {

    }

    @Override
    public void onStickerMoveEnd() {

    }

    /**
     * Opens and closes the background panel and its sub-panels, and starts the background photo
     * pick. colorDone and patternDone go back to the background panel instead of closing
     * everything.
     */
    View.OnClickListener panelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tab1) {

                photoScroll.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
            } else if (v == backDone) {
                photoScroll.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.GONE);
            } else if (v == colorDone) {
                colorPanel.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
            } else if (v == patternDone) {
                patternPanel.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
            } else if (v == backTab1) {
                // The chosen image comes back through onActivityResult with request 101.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 101);
            } else if (v == backTab2) {

                // The background list shows colorItems. backgroundItemListener reads colorItems by
                // the same position, so the two must stay in the same order.
                backgroundAdapter.setItems(colorItems);
                if (colorPanel.getVisibility() == View.GONE) {
                    colorPanel.setVisibility(View.VISIBLE);
                }
            } else if (v == backTab3) {

                // A new PatternAdapter and listener are set up on every press, each filled from
                // patternItems.
                patternList = (HorizontalListView) findViewById(R.id.listpattern);
                patternAdapter = new PatternAdapter(getActivity());
                patternList.setAdapter(patternAdapter);
                patternList.setOnItemClickListener(patternItemListener);
                patternAdapter.setItems(patternItems);
                if (patternPanel.getVisibility() == View.GONE) {
                    patternPanel.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Request 102 is handled in onActivityResult, which shows ApiConfig.resultBitmap on a
     * RESULT_OK.
     */
    View.OnClickListener effectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All four panels are closed unconditionally before the effect screen opens.
            blurPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            patternPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            Intent intent = new Intent(getApplicationContext(), EffectActivity.class);
            startActivityForResult(intent, 102);
        }
    };

    /**
     * Closes any open panel group, then opens the sticker dialog on the first emoji set.
     */
    View.OnClickListener emojiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (blurPanel.getVisibility() == View.VISIBLE) {
                blurPanel.setVisibility(View.GONE);

            } else if (backgroundPanel.getVisibility() == View.VISIBLE) {
                backgroundPanel.setVisibility(View.GONE);
                if (patternPanel.getVisibility() == View.VISIBLE) {
                    patternPanel.setVisibility(View.GONE);
                } else if (colorPanel.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
            }
            showStickerDialog(emoji1Items);
        }
    };
    /**
     * Starts the crop screen with request 103. No panels are closed first.
     */
    View.OnClickListener cropListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
            startActivityForResult(intent, 103);
        }
    };

    /**
     * blurDone closes the blur panel and brings back the tool strip. tab5 toggles the blur panel,
     * closes the background group and renders the current blur into the back image.
     */
    View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (blurDone == v) {

                photoScroll.setVisibility(View.VISIBLE);
                if (blurPanel.getVisibility() == View.VISIBLE) {

                    blurPanel.setVisibility(View.GONE);

                }
            } else if (tab5 == v) {
                // The tool strip is hidden on every tab5 press, whether the press opens or closes
                // the blur panel.
                photoScroll.setVisibility(View.GONE);
                if (blurPanel.getVisibility() == View.VISIBLE) {
                    blurPanel.setVisibility(View.GONE);

                } else {
                    blurPanel.setVisibility(View.VISIBLE);
                }

                if (backgroundPanel.getVisibility() == View.VISIBLE) {
                    backgroundPanel.setVisibility(View.GONE);

                    if (colorPanel.getVisibility() == View.VISIBLE) {
                        colorPanel.setVisibility(View.GONE);
                    }
                    if (patternPanel.getVisibility() == View.VISIBLE) {
                        patternPanel.setVisibility(View.GONE);
                    }
                }
                // The blur source is rebuilt only when bgNeedsRefresh is set, that is on first use
                // and after a new background photo. Other presses reuse the existing effect and
                // its intensity.
                if (bgNeedsRefresh) {
                    blurEffect = new BlurEffect(ApiConfig.sourceBitmap);
                    // The slider and the effect are both reset to 30 so the thumb matches the
                    // rendered blur.
                    blurSeekBar.setProgress(30);
                    blurEffect.setIntensity(30);
                    bgNeedsRefresh = false;
                }

                // The blur is rendered on every tab5 press, including the press that closes the
                // panel.
                backImage.setImageBitmap(blurEffect.render());

            }
        }
    };

    /**
     * Closes any open panel group, then opens the text dialog with colorItems for its color
     * picker.
     */
    View.OnClickListener backgroundListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (blurPanel.getVisibility() == View.VISIBLE) {
                blurPanel.setVisibility(View.GONE);

            } else if (backgroundPanel.getVisibility() == View.VISIBLE) {
                backgroundPanel.setVisibility(View.GONE);

                if (patternPanel.getVisibility() == View.VISIBLE) {
                    patternPanel.setVisibility(View.GONE);

                } else if (colorPanel.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
            }
            // colorItems is filled by a background task in onCreate, so the color grid stays empty
            // if this runs before that task finishes.
            showTextDialog(colorItems);
        }
    };

    // Text alignment state of the text dialog: 0 left, 1 center, 2 right
    int alignMode = 0;

    // Forwards touches on the save button to the sticker canvas
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            stickerCanvas.onTouchEvent(event);
            // Returning false leaves the event unconsumed, so the save button's click listener
            // still fires.
            return false;
        }
    };


    /**
     * Replaces the back image with a solid color from colorItems at the clicked position.
     */
    AdapterView.OnItemClickListener backgroundItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The bitmap is removed first because an image drawn on top would hide the background
            // color.
            backImage.setImageBitmap(null);
            backImage.setBackgroundColor(Color.parseColor(colorItems.get(position).color));
            backImage.invalidate();
        }
    };
    /**
     * True at start and after a new background photo is picked. editListener rebuilds blurEffect
     * and clears it.
     */
    private boolean bgNeedsRefresh = true;
    /**
     * Loads the clicked pattern asset into the back image. The blur source in
     * ApiConfig.sourceBitmap is not changed.
     */
    AdapterView.OnItemClickListener patternItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Bitmap bitmap = BitmapUtil.loadBitmap(getResources(), patternItems.get(position).path);
            backImage.setImageBitmap(bitmap);
            backImage.invalidate();
            bgNeedsRefresh = bgNeedsRefresh;
        }
    };

    /**
     * Controls the brush panel: tab7 opens it and turns the brush on, delete and undo act on the
     * strokes, and done finishes the brush and closes the panel.
     */
    View.OnClickListener brushToolsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == tab7) {

                photoScroll.setVisibility(View.GONE);
                brushPanel.setVisibility(View.VISIBLE);
                // The brush is enabled only while the panel is open. Done and onBackPressed call
                // finishBrush.
                brushView.enableBrush();
            } else if (v == deleteButton) {
                brushView.clearBrush();
            } else if (v == undoButton) {
                brushView.undo();
            } else if (v == doneButton) {
                brushView.finishBrush();
                photoScroll.setVisibility(View.VISIBLE);
                brushPanel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Renders canvasLayout to a bitmap on the UI thread and writes it as a JPEG at quality 100 on
     * a worker thread. The file is then passed to the media scanner. file is null when
     * createImageFile or the write throws; then the error toast is shown and the editor stays.
     */
    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs on the parallel executor, so the save does not wait behind the loading tasks
            // started in onCreate.
            AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
                // Written in doInBackground and read in onPostExecute; AsyncTask orders the two.
                private File file = null;
                private Bitmap bmOverlay;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The progress dialog is shown before rendering so it appears at once.
                    showProgress();
                    // Views are drawn on the UI thread only.
                    bmOverlay = viewToBitmap(canvasLayout);
                    // The rendered bitmap is also kept in ApiConfig.snapshotBitmap for other
                    // screens.
                    ApiConfig.snapshotBitmap = bmOverlay;
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    try {

                        // If creating the file or the write throws, file is reset to null, which
                        // onSaved treats as a failed save.
                        file = SelectedPath.createImageFile();

                        FileOutputStream out = new FileOutputStream(file);
                        // JPEG has no alpha, so transparent areas of the canvas are written
                        // without transparency.
                        bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        file = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = null;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    onSaved(result);
                }

                // Runs on the UI thread after doInBackground. It reports the result, hides
                // progress and, on success, opens the share screen and finishes this one.
                protected void onSaved(Void result) {
                    super.onPostExecute(result);


                    if (file != null) {
                        // The scan is asynchronous, so the code below runs before the scan
                        // finishes.
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[]{file.toString()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {

                                        // The scan callback may arrive off the main thread, so the
                                        // toast and the cache cleanup are posted to the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // savedFile is set only when the scan completes,
                                                // which can be after ShareActivity has started.
                                                // selectedFile below is set before it starts.
                                                ApiConfig.savedFile = file;
                                                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                                                deleteCache(getActivity());

                                            }
                                        });

                                    }
                                });

                    } else {
                        Toast.makeText(getApplicationContext(), "Error while saving", Toast.LENGTH_LONG).show();
                    }
                    // Progress is hidden on both success and failure.
                    hideProgress();
                    // On failure the editor stays open so the user can try again.
                    if (file == null) return;
                    ApiConfig.selectedFile = file;
                    Intent intent = new Intent(getActivity(), ShareActivity.class);
                    startActivity(intent);
                    // This screen finishes right after starting the share screen.
                    finish();

                    // An ad shows only if one was created earlier by the sticker dialog's done
                    // button.
                    showInterstitialAd();
                }

            }, new Void[0]);
        }
    };

    /**
     * On a RESULT_OK, requests 102 and 103 show ApiConfig.resultBitmap on the front image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 102 and 103 both show ApiConfig.resultBitmap on the front image, and only on
        // RESULT_OK.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                frontImage.setImageBitmap(ApiConfig.resultBitmap);
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                frontImage.setImageBitmap(ApiConfig.resultBitmap);
            }
        } else if (requestCode == 101) {
            try {
                Uri selectedImage = data.getData();

                // Because this overwrites imagePath, the field ends up holding the background
                // photo's path.
                imagePath = PathUtil.getPath(getApplicationContext(), selectedImage);
                imageLoader.displayImage("file:///" + imagePath, backImage);
                imageLoader.loadImage("file:///" + imagePath, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // ApiConfig.sourceBitmap is replaced only when decoding completes, which
                        // can be after this method returns.
                        ApiConfig.sourceBitmap = bitmap;
                    }
                });

                // Makes the next blur tab press rebuild blurEffect from the new source.
                bgNeedsRefresh = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each back press closes one layer in this order: pattern, color, blur, background, brush.
     * Only when none is open does it ask before leaving without saving.
     */
    @Override
    public void onBackPressed() {
        // Any stroke in progress is finished on every back press, even when a panel is being
        // closed.
        brushView.finishBrush();
        // Closing the pattern or color sub-panel leaves backgroundPanel open, so the next press
        // closes that.
        if (patternPanel.getVisibility() == View.VISIBLE) {
            patternPanel.setVisibility(View.GONE);
        } else if (colorPanel.getVisibility() == View.VISIBLE) {
            colorPanel.setVisibility(View.GONE);
        } else if (blurPanel.getVisibility() == View.VISIBLE) {
            blurPanel.setVisibility(View.GONE);
            photoScroll.setVisibility(View.VISIBLE);
        } else if (backgroundPanel.getVisibility() == View.VISIBLE) {
            backgroundPanel.setVisibility(View.GONE);
            photoScroll.setVisibility(View.VISIBLE);
        } else if (brushPanel.getVisibility() == View.VISIBLE) {
            brushPanel.setVisibility(View.GONE);
            photoScroll.setVisibility(View.VISIBLE);
        } else {
            final ExitDialog exitDialog = new ExitDialog(getActivity());
            exitDialog.show();
            // The message and buttons are set after show(), on the dialog already on screen.
            exitDialog.setMessage(R.string.dialog_exit_withoutsave);
            exitDialog.setPositiveButton(R.string.dialog_yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming closes the editor without saving anything.
                    finish();
                    exitDialog.dismiss();
                }
            });
            exitDialog.setNegativeButton(R.string.dialog_no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sets the layout and soft input mode, wires the views, then starts two parallel loading
     * tasks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The keyboard starts hidden, and the window resizes rather than pans when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // initViews must run before the tasks, since it creates views and adapters that the later
        // steps rely on.
        initViews();
        // Loads colors, fonts and patterns without a progress dialog. Nothing signals when it
        // finishes.
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                colorItems = ColorPalette.getDefaultColors();
                loadFonts("fonts");
                loadBackgrounds("backgroud", "backgroud/", patternItems);
                return null;
            }

        }, new Void[0]);
        // Shows progress while the four emoji sets load from assets, and hides it when they are
        // done.
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // Each set is read from its own asset folder, with labels prefixed by that
                // folder's name.
                loadEmojis("emoji1", "emoji1/", emoji1Items);
                loadEmojis("emoji2", "emoji2/", emoji2Items);
                loadEmojis("emoji3", "emoji3/", emoji3Items);
                loadEmojis("emoji4", "emoji4/", emoji4Items);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                onLoaded(result);
            }

            protected void onLoaded(Void result) {
                hideProgress();
            }
        }, new Void[0]);
    }

    /**
     * Frees the shared bitmaps and releases both image views before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // The slots can hold the same instance from initViews, so the isRecycled checks keep an
        // already recycled bitmap from being recycled again. defaultBitmap is not recycled here.
        if (ApiConfig.editedBitmap != null && !ApiConfig.editedBitmap.isRecycled())
            ApiConfig.editedBitmap.recycle();
        if (ApiConfig.sourceBitmap != null && !ApiConfig.sourceBitmap.isRecycled())
            ApiConfig.sourceBitmap.recycle();
        if (ApiConfig.backupBitmap != null && !ApiConfig.backupBitmap.isRecycled())
            ApiConfig.backupBitmap.recycle();
        SelectedPath.releaseImage(backImage);
        SelectedPath.releaseImage(frontImage);
        // Both calls only ask the runtime to collect garbage.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Runs after onCreate, so brushManager and brushView from initViews are ready.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brush index 1 is the starting brush, the same one brush2 selects.
        this.setBrushResMap(brushManager.getBrush(1));

    }

    /**
     * Renders a view with its drawing cache. Saving uses it on canvasLayout to capture the images,
     * stickers and snap text together.
     */
    @Override
    public Bitmap viewToBitmap(View view) {
        // The cache stays enabled after this call, and a later build can reuse the same cache.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The returned bitmap is the view's cache bitmap, not a copy.
        return view.getDrawingCache();
    }

}
