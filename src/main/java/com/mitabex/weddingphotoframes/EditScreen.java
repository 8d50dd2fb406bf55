/*
 * Runs the photo-frame editing screen: a photo sits under a chosen frame image, with draggable
 * text and sticker clips on top, and the result is saved as a JPEG snapshot of the canvas layout.
 * onCreate measures the screen, loads the fonts and the starting photo from
 * ImageStore.sharedBitmap, and wires the toolbar listeners, while the camera/gallery chooser and
 * the text dialog are rebuilt on every tap. A new photo arrives through onActivityResult and gets
 * a PhotoTouchListener for drag and pinch. Text is turned into a bitmap by textAsBitmap and shown
 * as a ClipArt view, stickers as a ClipArt2 view, one of each on the canvas at a time. The
 * screen-size statics must be set in onCreate before any dialog sizes itself, and save() only
 * opens FinalScreenActivity after the file is written and registered.
 */
package com.mitabex.weddingphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * All editing state lives in instance fields, so the inner listener classes below read and write
 * the same activity; the static fields outlive the instance and can be reached from anywhere in
 * the app.
 */
public class EditScreen extends Activity {
    /**
     * Rebuilt on each call to showTextDialog, so it only ever refers to the latest text dialog.
     */
    static Dialog textDialog;
    public static Context context;
    /**
     * Holds the last rendered text bitmap; it is replaced each time the text dialog's OK button
     * runs textAsBitmap.
     */
    public static Bitmap textBitmap;
    public static LinearLayout leftPanel;
    /**
     * The camera writes its capture into this file, and onActivityResult reads it back from the
     * same path, so both must see the same File.
     */
    public static File tempPhotoFile;
    public static boolean unusedFlag = false;
    /**
     * Set from the display metrics in onCreate; nearly every view and dialog size in this class is
     * a fraction of these two values, so they must be set before any of those sizes are computed.
     */
    static int screenWidth, screenHeight;
    /**
     * Set to true in startIntent just before FinalScreenActivity is opened.
     */
    static boolean isSaved;
    String saveDirectory;
    Typeface currentFont;
    TextView previewText;
    ArrayList<String> styleNames;
    private ImageLoader imageLoader = null;
    /**
     * Distance from the finger to the text view's top-left margin at touch-down, so a drag keeps
     * the grab point under the finger instead of jumping the view's corner to it.
     */
    private int dragOffsetX, dragOffsetY;
    ConnectionDetector connectionDetector;
    SharedPreferences.Editor sharedPrefsEditor;
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor appPrefsEditor;
    SharedPreferences packagePrefs;
    RelativeLayout rightPanel;
    RelativeLayout canvasLayout;
    ImageView galleryButton;
    ImageView framesButton;
    ImageView textButton;
    ImageView saveButton;
    ImageView stickerToggleButton;
    ImageView photoView;
    ImageView frameView;
    ImageView stickerButton;
    ImageView overlayView;
    ImageView okButton, cancelButton;
    RecyclerView frameGallery, stickerGallery;
    ClipArt textClipArt;
    ClipArt2 stickerClipArt;
    String savedPath;
    boolean isOnline;
    AlertDialog.Builder chooserBuilder;
    LinearLayout cameraOption;
    LinearLayout galleryOption;
    AlertDialog chooserDialog;
    Uri tempPhotoUri;
    File savedFile;
    ArrayList<Integer> stickerIdList;
    Bitmap stickerBitmap;
    int frameIndex;
    Bitmap currentBitmap;
    FrameAdapter frameAdapter;
    int rotationAngle = 90;
    int zoomLevel = 0;
    boolean isBusy = false;
    /**
     * Never assigned in this class, so it keeps its default of 0 when textAsBitmap passes it to
     * setShadowLayer.
     */
    int shadowRadius;
    int shadowOffsetX = 1;
    int shadowOffsetY = 1;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result; the
     * two values must differ.
     */
    int cameraRequestCode = 12;
    int galleryRequestCode = 35;
    /**
     * Nineteen typefaces; there is no fontStyle16, so spinner positions 15 to 18 map to
     * fontStyle17 to fontStyle20 in both the font switch and TextFontAdapter.
     */
    Typeface fontStyle1, fontStyle2, fontStyle3, fontStyle4, fontStyle5, fontStyle6, fontStyle7, fontStyle8, fontStyle9, fontStyle10, fontStyle11, fontStyle12, fontStyle13, fontStyle14, fontStyle15, fontStyle17, fontStyle18, fontStyle19, fontStyle20;
    LinearLayout textDialogLayout;
    String enteredText;
    TextView userImageText;
    EditText textInput;
    boolean hasChanges = false;
    Spinner fontSpinner, styleSpinner;
    int defaultColor = Color.BLACK;
    String[] colorHexCodes = {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200",};
    ImageView colorPickerImage;
    /**
     * Current text colour, updated by the colour picker and used both for the preview and for the
     * final text bitmap or TextView.
     */
    int textColor = Color.BLACK;
    float defaultTextSize = 13;
    RelativeLayout textDialogRelative;
    String[] textSamples;
    StickerAdapter stickerAdapter;
    /**
     * Shared by PhotoTouchListener and the text drag listener; the text listener clears it on
     * ACTION_POINTER_UP, which makes PhotoTouchListener ignore moves until it starts a new
     * gesture.
     */
    float[] touchSnapshot = null;
    /**
     * Fourteen frames, indexed 0 to 13; both the frame gallery adapter and its click handler index
     * this same array.
     */
    int[] frameResIds = {R.drawable.frame01, R.drawable.frame02, R.drawable.frame03, R.drawable.frame04, R.drawable.frame05, R.drawable.frame06,
            R.drawable.frame07, R.drawable.frame08, R.drawable.frame09, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14,};
    /**
     * Twelve stickers; sticker gallery positions index this array directly.
     */
    int[] stickerResIds = {R.drawable.sticker01, R.drawable.sticker02, R.drawable.sticker03, R.drawable.sticker04, R.drawable.sticker05, R.drawable.sticker06,
            R.drawable.sticker07, R.drawable.sticker08, R.drawable.sticker09, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12,};
    Bitmap originalBitmap;
    /**
     * Finger distance at the start of a pinch, in pixels; it is also shared by both touch
     * handlers, and 0 tells PhotoTouchListener to translate instead of scale.
     */
    int pinchStartDistance;
    float initialTextSize;
    /**
     * Pinch-driven size factor for the text view used on older devices; that TextView is sized at
     * textScale + 20, so the initial 5 gives 25.
     */
    float textScale = 5f;

    /**
     * Opens the colour picker starting at textColor; both callback variants do the same thing,
     * storing the chosen colour and repainting the preview text so the dialog shows it at once.
     */
    private void showColorPicker() {
        new com.mitabex.weddingphotoframes.color.ColorPickerDialog(this, textColor,
                new com.mitabex.weddingphotoframes.color.ColorPickerDialog.ColorSelectListener() {
                    @Override
                    public void onColorSelected(int color, Boolean b) {
                        textColor = color;
                        previewText.setTextColor(textColor);
                    }

                    @Override
                    public void onColorSelected(int color) {
                        textColor = color;
                        previewText.setTextColor(textColor);
                    }
                }).show();
    }

    /**
     * Inserts a MediaStore row that points at an existing JPEG by its file path, stamped with the
     * current time, so gallery apps can list the saved image.
     */
    public static void addImageToGallery(String filePath, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Builds a new text dialog on every call: a text field with live preview, a font spinner, a
     * style spinner and a colour picker. OK renders the preview text into a clip on the canvas,
     * and Cancel just closes the dialog.
     */
    private void showTextDialog() {
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.newtext_dialoge);
        textDialogLayout = (LinearLayout) textDialog.findViewById(R.id.textlinear);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        // Integer division runs before the scaling, so on a 1080 by 1920 screen the panel is 216 *
        // 3 = 648 wide and 384 * 3.5 = 1344 high.
        layoutParams.width = ((screenWidth / 5) * 3);
        layoutParams.height = (int) ((screenHeight / 5) * 3.5);
        layoutParams.gravity = Gravity.CENTER;
        textDialogLayout.setLayoutParams(layoutParams);
        textDialogRelative = (RelativeLayout) textDialog.findViewById(R.id.textrelative);
        textDialogRelative.getLayoutParams().width = (screenWidth);
        textDialogRelative.getLayoutParams().height = (screenHeight / 6);
        previewText = (TextView) textDialog.findViewById(R.id.colortext);
        textInput = (EditText) textDialog.findViewById(R.id.name);
        // Prefills the field with a default phrase and puts the cursor after it, so typing appends
        // rather than prepends.
        textInput.setText("Acme Studio");
        textInput.setSelection(textInput.getText().length());
        fontSpinner = (Spinner) textDialog.findViewById(R.id.spinner1);
        styleSpinner = (Spinner) textDialog.findViewById(R.id.spinner2);
        // Nineteen sample entries, one per font case below; adding a font means adding an entry
        // here and a case in both switches.
        textSamples = new String[]{"Acme Studio", "Acme Studio", "Acme Studio", "Acme Studio", "Acme Studio"
                , "Acme Studio", "Acme Studio", "Acme Studio", "Acme Studio", "Acme Studio"
                , "Acme Studio", "Acme Studio", "Acme Studio", "Acme Studio", "Acme Studio"
                , "Acme Studio", "Acme Studio", "Acme Studio", "Acme Studio"};
        colorPickerImage = (ImageView) textDialog.findViewById(R.id.cp_image);
        colorPickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();

            }
        });
        // Each row of this adapter draws the sample in the font matching its position, so the list
        // previews every typeface.
        fontSpinner.setAdapter(new TextFontAdapter(textSamples));
        fontSpinner.getLayoutParams().height = (screenHeight / 12);
        fontSpinner.getLayoutParams().width = (screenWidth / 3);
        // Restores the last chosen font position from the PROJECT_NAME preferences, falling back
        // to 0 when none was stored.
        fontSpinner.setSelection(getFromSP("spin1"));
        previewText.setTypeface(currentFont);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the position first, so the next dialog opens on the same font even if the
                // user cancels.
                saveInSp("spin1", position);
                previewText.setTypeface(fontStyle1);
                // Records the pick in currentFont as well as on the preview, because the style
                // spinner's Normal choice goes back to currentFont.
                switch (position) {
                    case 0:
                        currentFont=fontStyle1;
                        previewText.setTypeface(fontStyle1);
                        break;
                    case 1:
                        currentFont=fontStyle2;
                        previewText.setTypeface(fontStyle2);
                        break;
                    case 2:
                        currentFont=fontStyle3;
                        previewText.setTypeface(fontStyle3);
                        break;
                    case 3:
                        currentFont=fontStyle4;
                        previewText.setTypeface(fontStyle4);
                        break;
                    case 4:
                        currentFont=fontStyle5;
                        previewText.setTypeface(fontStyle5);
                        break;
                    case 5:
                        currentFont=fontStyle6;
                        previewText.setTypeface(fontStyle6);
                        break;
                    case 6:
                        currentFont=fontStyle7;
                        previewText.setTypeface(fontStyle7);
                        break;
                    case 7:
                        currentFont=fontStyle8;
                        previewText.setTypeface(fontStyle8);
                        break;
                    case 8:
                        currentFont=fontStyle9;
                        previewText.setTypeface(fontStyle9);
                        break;
                    case 9:
                        currentFont=fontStyle10;
                        previewText.setTypeface(fontStyle10);
                        break;
                    case 10:
                        currentFont=fontStyle11;
                        previewText.setTypeface(fontStyle11);
                        break;
                    case 11:
                        currentFont=fontStyle12;
                        previewText.setTypeface(fontStyle12);
                        break;
                    case 12:
                        currentFont=fontStyle13;
                        previewText.setTypeface(fontStyle13);
                        break;
                    case 13:
                        currentFont=fontStyle14;
                        previewText.setTypeface(fontStyle14);
                        break;
                    case 14:
                        currentFont=fontStyle15;
                        previewText.setTypeface(fontStyle15);
                        break;
                    case 15:
                        currentFont=fontStyle17;
                        previewText.setTypeface(fontStyle17);
                        break;
                    case 16:
                        currentFont=fontStyle18;
                        previewText.setTypeface(fontStyle18);
                        break;
                    case 17:
                        currentFont=fontStyle19;
                        previewText.setTypeface(fontStyle19);
                        break;
                    case 18:
                        currentFont=fontStyle20;
                        previewText.setTypeface(fontStyle20);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Items come from styleNames, whose order (Normal, Italic, Bold, Bold Italic) must match
        // the position checks in the listener below.
        styleSpinner.setAdapter(new ArrayAdapter<String>(this,
                R.layout.spinnertext, styleNames));
        styleSpinner.getLayoutParams().height = (screenHeight / 12);
        styleSpinner.getLayoutParams().width = (screenWidth / 4);
        // Restores the last style position from preferences, defaulting to 0 (Normal).
        styleSpinner.setSelection(getFromSP("spin2"));
        styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveInSp("spin2", position);
                // Positions follow the order of styleNames built in onCreate: Normal, Italic,
                // Bold, Bold Italic. Normal returns to the chosen font; the others are applied on
                // top of whatever typeface the preview has at that moment.
                if (position == 0) {
                    previewText.setTypeface(currentFont, Typeface.NORMAL);
                }
                if (position == 1) {
                    previewText.setTypeface(previewText.getTypeface(), Typeface.ITALIC);
                }
                if (position == 2) {
                    previewText.setTypeface(previewText.getTypeface(), Typeface.BOLD);
                }
                if (position == 3) {
                    previewText.setTypeface(previewText.getTypeface(), Typeface.BOLD_ITALIC );
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Seeds the preview with the default text and font before any typing happens.
        previewText.setText(textInput.getText().toString());
        previewText.setTypeface(currentFont);
        // Copies the field into the preview on every edit; the OK button reads the preview, not
        // the field, so this keeps the two in step.
        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                previewText.setText(textInput.getText().toString());

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // Fetches the same preview view again; the earlier listeners still point at this view.
        previewText = (TextView) textDialog.findViewById(R.id.colortext);
        okButton = (ImageView) textDialog.findViewById(R.id.ok);
        cancelButton = (ImageView) textDialog.findViewById(R.id.cancel);
        // Both buttons are squares sized by screen height, for example 240 by 240 on a
        // 1920-pixel-high screen.
        okButton.getLayoutParams().width = (screenHeight / 8);
        okButton.getLayoutParams().height = (screenHeight / 8);
        cancelButton.getLayoutParams().width = (screenHeight / 8);
        cancelButton.getLayoutParams().height = (screenHeight / 8);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty preview falls back to the default phrase, so OK never produces an empty
                // text bitmap.
                enteredText = previewText.getText().toString();
                if (enteredText == null || enteredText.length() == 0)
                    enteredText = "Acme Studio";
                // The typeface is taken from the preview, so the chosen font and any bold or
                // italic style are carried into the bitmap.
                textBitmap = textAsBitmap(enteredText, textColor, previewText.getTypeface());
                // On Honeycomb and later the text becomes a ClipArt view on the canvas; on older
                // versions the fixed userImageText view is styled and made draggable instead.
                if (isHoneycombOrAbove) {
                    try {
                        // Removes the previous text clip so only one stays on the canvas; any
                        // exception from the removal is swallowed.
                        canvasLayout.removeViewInLayout(textClipArt);
                    } catch (Exception e) {

                    }
                    // The new clip is added last, so it is drawn above the photo, the frame and
                    // any earlier clips.
                    textClipArt = new ClipArt(EditScreen.this, textBitmap);
                    canvasLayout.addView(textClipArt);
                } else {
                    // The fallback TextView gets the same text, colour and typeface, sized at
                    // textScale + 20 so later pinches continue from the current scale.
                    userImageText.setText(enteredText);
                    userImageText.getLayoutParams().height = (screenHeight / 2);
                    userImageText.setTextColor(textColor);
                    userImageText.setTypeface(previewText.getTypeface());
                    // setTextSize with a single argument takes scaled pixels, so the initial
                    // textScale of 5 gives 25 sp.
                    userImageText.setTextSize(textScale+20);
                    userImageText.setVisibility(View.VISIBLE);
                    userImageText.setOnTouchListener(new TextDragListener());
                }
                textButton.setImageResource(R.drawable.text_icon);
                textDialog.cancel();
            }

            // Moves the fallback text view by changing its RelativeLayout margins and resizes it
            // with a two-finger pinch, using raw screen coordinates so the view's own movement
            // does not feed back into the finger position.
            class TextDragListener implements View.OnTouchListener
            {
                @Override
                public boolean onTouch(View v,
                                       MotionEvent event)
                {
                    // Raw coordinates are screen-based, which keeps them stable while the view
                    // moves under the finger.
                    final int x = (int) event.getRawX();
                    final int y = (int) event.getRawY();

                    RelativeLayout.LayoutParams lParams =
                            (RelativeLayout.LayoutParams) v.getLayoutParams();

                    switch (event.getAction() & MotionEvent.ACTION_MASK)
                    {
                        case MotionEvent.ACTION_DOWN:

                        {
                            // Stores the grab offset; for example, a finger at x 300 on a view
                            // whose left margin is 250 gives an offset of 50, and a later move to
                            // 400 puts the margin at 350.
                            dragOffsetX = x - lParams.leftMargin;
                            dragOffsetY = y - lParams.topMargin;
                            break;
                        }
                        // Clears the shared gesture start used by PhotoTouchListener, so that
                        // listener ignores moves until its next touch-down.
                        case MotionEvent.ACTION_POINTER_UP:
                            touchSnapshot = null;
                            break;
                        case MotionEvent.ACTION_UP:
                            dragOffsetX = x - lParams.leftMargin;
                            dragOffsetY = y - lParams.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            lParams.leftMargin = x - dragOffsetX;
                            lParams.topMargin = y - dragOffsetY;
                            // Negative right and bottom margins let the view run past the parent's
                            // edge, so it keeps its size instead of being squeezed as it nears
                            // that edge.
                            lParams.rightMargin = -250;
                            lParams.bottomMargin = -250;
                            v.setLayoutParams(lParams);
                        }
                        break;

                    }
                    // Pinch handling runs after the drag switch, so with two fingers down a move
                    // both shifts the view and resizes its text.
                    if (event.getPointerCount() == 2) {
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                            /* save initial distance and size */
                            pinchStartDistance = pinchDistance(event);
                            // Captures the starting scale so each move scales from the gesture's
                            // start rather than compounding.
                            initialTextSize = textScale;

                        } else {
                            /* resize */
                            float pinchScale = (float) Math.pow(2, (pinchDistance(event) - pinchStartDistance) / 200.0f);
                            // The scale doubles per 200 pixels of spread: starting at 300 and now
                            // at 500 gives 2^(200/200) = 2, so a starting textScale of 5 becomes
                            // 10 and the text size 30. The result is clamped to between 0.1 and
                            // 1024.
                            textScale = Math.min(1024.0f, Math.max(0.1f, initialTextSize * pinchScale));
                            userImageText.setTextSize(textScale+20);
                        }
                    }
                    // Redraws the canvas so the moved or resized text shows at once.
                    canvasLayout.invalidate();

                    return true;
                }
            }
        });


        // Closes the dialog without touching the canvas; the font and style positions chosen
        // before cancelling stay saved.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textDialog.cancel();
                textButton.setImageResource(R.drawable.text_icon);
            }
        });
        textDialog.show();
    }

    /**
     * Straight-line distance between the first two pointers, cut to whole pixels; for example,
     * fingers 30 apart in x and 40 in y give 50. It needs at least two pointers in the event.
     */
    static int pinchDistance(MotionEvent event) {
        int x = (int)(event.getX(0) - event.getX(1));
        int y = (int)(event.getY(0) - event.getY(1));
        return (int) Math.sqrt(x * x + y * y);
    }

    /**
     * One finger drags the photo and two fingers pinch-zoom it, through photoView's image matrix.
     * touchSnapshot holds where the gesture started (the finger, or the midpoint of two), null
     * between gestures.
     */
    class PhotoTouchListener implements View.OnTouchListener {
        /**
         * The image matrix at the start of the current gesture; every move is applied to a fresh
         * copy of it, so errors do not build up move after move.
         */
        final Matrix startMatrix = new Matrix();

        /**
         * Restarting from the current image matrix lets a new gesture continue from where the last
         * one left the photo.
         */
        void start(ImageView view, float x, float y) {
            startMatrix.set(view.getImageMatrix());
            touchSnapshot = new float[]{x, y};
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            // The masked action drops the pointer index bits, so secondary finger events match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // One finger down starts a drag anchored at the touch point.
                    start(view, event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Only the second finger starts a pinch; a third finger leaves the current
                    // gesture as it is. The midpoint of the two fingers becomes the fixed point of
                    // the zoom.
                    if (event.getPointerCount() == 2) {
                        pinchStartDistance = pinchDistance(event);
                        start(view, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    break;
                // Any finger lifting turns the gesture back into a drag.
                case MotionEvent.ACTION_POINTER_UP:
                    // The drag goes on from the finger that stays.
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    // A zero distance makes later moves translate, even if two fingers remain
                    // after a third lifts, until a new finger goes down.
                    pinchStartDistance = 0;
                    start(view, event.getX(stays), event.getY(stays));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // No gesture is active, for example after the text drag listener cleared the
                    // shared snapshot.
                    if (touchSnapshot == null) {
                        break;
                    }
                    // Built from startMatrix, not from the view's current matrix, so each move
                    // applies the whole gesture once.
                    Matrix matrix = new Matrix(startMatrix);
                    if (event.getPointerCount() >= 2 && pinchStartDistance > 0) {
                        // Scale is the ratio of the current to the starting spread: starting at
                        // 200 and now at 300 gives 1.5, applied about the starting midpoint.
                        float scale = pinchDistance(event) / (float) pinchStartDistance;
                        matrix.postScale(scale, scale, touchSnapshot[0], touchSnapshot[1]);
                    } else {
                        // Offset from the anchor point: a finger that started at (100, 100) and is
                        // now at (130, 90) moves the photo 30 right and 10 up.
                        matrix.postTranslate(event.getX() - touchSnapshot[0], event.getY() - touchSnapshot[1]);
                    }
                    view.setImageMatrix(matrix);
                    break;
                // Ending or cancelling the gesture clears the anchor, so stray moves do nothing
                // until the next touch-down.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchSnapshot = null;
                    break;
            }
            return true;
        }
    }

    /**
     * Builds and shows the camera/gallery chooser using the static context and screenWidth, both
     * set in onCreate; each option dismisses the dialog and starts an activity whose result comes
     * back through onActivityResult.
     */
    public void createdialog() {
        // The static context is the current activity set in onCreate, so the dialog is themed and
        // attached to this screen.
        chooserBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.opencaremagarllerylayout, null);
        chooserBuilder.setView(view);
        chooserBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose</font>"));
        cameraOption = (LinearLayout) view.findViewById(R.id.OpenCamera);
        cameraOption.getLayoutParams().height = (screenWidth / 6);
        galleryOption = (LinearLayout) view.findViewById(R.id.OpenGallery);
        galleryOption.getLayoutParams().height = (screenWidth / 6);
        ImageView cameraImageView = (ImageView) view.findViewById(R.id.cameraimg);
        cameraImageView.getLayoutParams().width = (screenWidth / 9);
        cameraImageView.getLayoutParams().height = (screenWidth / 9);
        ImageView galleryImageView = (ImageView) view.findViewById(R.id.galleryimage);
        galleryImageView.getLayoutParams().width = (screenWidth / 9);
        galleryImageView.getLayoutParams().height = (screenWidth / 9);
        // Cancel also resets the gallery button icon through ChooserCancelListener.
        chooserBuilder.setNegativeButton("Cancel", new ChooserCancelListener());
        chooserDialog = chooserBuilder.create();
        chooserDialog.setCanceledOnTouchOutside(false);
        // The show listener recolours the Cancel button, which only exists once the dialog is
        // shown.
        chooserDialog.setOnShowListener(new ChooserShowListener());
        chooserDialog.show();


        // The click listeners are attached after show(); the option views come from the same
        // inflated layout, so this still works.
        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserDialog.dismiss();
                // The camera writes into tempPhotoFile, shared through a FileProvider content URI;
                // the authority string must match the provider declared for the app, or
                // getUriForFile throws.
                tempPhotoUri = Uri.fromFile(tempPhotoFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // onActivityResult later reads the picture back from this same file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(EditScreen.this, "com.mitabex.weddingphotoframes.fileprovider", tempPhotoFile));
                intent.putExtra("return-data", true);
                startActivityForResult(intent, cameraRequestCode);

            }
        });

        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserDialog.dismiss();
                // Asks any gallery app to pick an image from external storage; the chosen item's
                // URI arrives in the result intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, galleryRequestCode);
            }
        });

    }

    /**
     * Reads an int stored by saveInSp from the PROJECT_NAME preferences, returning 0 when the key
     * was never written.
     */
    public int getFromSP(String key) {
        return getApplicationContext().getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Handles both requests; any result code other than RESULT_OK leaves the photo unchanged, but
     * the gallery button icon is reset for every result.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            try {
                // Decodes the full-size capture from the temp file; if decoding fails, the stack
                // trace is printed and whatever currentBitmap held before is shown again.
                currentBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(tempPhotoFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh touch listener starts with no gesture in progress, and the old image matrix
            // stays on the view.
            photoView.setImageBitmap(currentBitmap);
            photoView.setOnTouchListener(new PhotoTouchListener());
        }

        if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {
            // Asks the content provider for the file path behind the picked URI through the DATA
            // column.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Any failure in the lookup or decode, such as a null cursor or an empty result, is
            // caught below and logged, and the photo is left as it was.
            try (Cursor cursor = getContentResolver().query(data.getData(),filePathColumn, null, null, null)) {
                cursor.moveToFirst();
                Log.d("tag", DatabaseUtils.dumpCursorToString(cursor));// useful for debugging
                String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // BitmapFactory rounds a sample size down to a power of two, so 3 acts as 2: a
                // 4000 by 3000 image decodes to about 2000 by 1500, a quarter of the pixels.
                options.inSampleSize = 3;
                // A null path, which happens when the provider has no file path for the item,
                // leaves the current photo in place.
                if (imagePath != null) {
                    currentBitmap = BitmapFactory.decodeFile(imagePath, options);
                    photoView.setImageBitmap(currentBitmap);
                    photoView.setOnTouchListener(new PhotoTouchListener());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Image  Error", "****" + e.getMessage());
            }
        }
        // Runs after both branches, including cancelled and failed results.
        galleryButton.setImageResource(R.drawable.pic_icon);
    }

    /**
     * Replaces the default back behaviour with a confirm dialog; the activity only finishes when
     * Ok is pressed.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Do you want to exit..?");
        b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditScreen.this.finish();
            }
        });
        b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        AlertDialog dd = b.create();
        dd.show();

    }

    /**
     * Set in onCreate; isHoneycombOrAbove chooses between the ClipArt text view and the fallback
     * TextView in the text dialog.
     */
    int sdkVersion;
    Boolean isHoneycombOrAbove;

    /**
     * Sets up the screen in a fixed order: statics and preferences first, then folders and the
     * temp file, then view sizing, the starting photo, fonts, the image loader, listeners and the
     * two galleries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_screen);
        // Clears ClipArt's static activeClip left by any earlier screen before new clips are
        // created.
        ClipArt.activeClip = null;
        // Stores this activity in a static field that createdialog uses to build the chooser.
        context = EditScreen.this;

        styleNames = new ArrayList<String>();
        styleNames.add("Normal");
        styleNames.add("Italic");
        styleNames.add("Bold");
        styleNames.add("Bold Italic");
        // Pixel size of the display; the sizing code below depends on it being set first.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        connectionDetector = new ConnectionDetector(getApplicationContext());
        isOnline = connectionDetector.isConnectingToInternet();

        // Both preference handles open the same file named after the package, since getPackageName
        // returns the same value either way.
        packagePrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        sharedPrefs = getSharedPreferences(context.getPackageName(),
                MODE_PRIVATE);

        sharedPrefsEditor = sharedPrefs.edit();
        appPrefsEditor = packagePrefs.edit();
        // Writes fixed integer values under these keys on every launch, overwriting whatever was
        // stored; each commit writes to disk before returning.
        appPrefsEditor.putInt("case2", 25).commit();
        appPrefsEditor.putInt("case3", 80).commit();
        appPrefsEditor.putInt("case5", 64).commit();
        appPrefsEditor.putInt("case6", 40).commit();
        appPrefsEditor.putInt("case18", 100).commit();
        appPrefsEditor.putInt("case19", 100).commit();
        appPrefsEditor.putInt("case12", 10).commit();
        appPrefsEditor.putInt("case13", 10).commit();
        appPrefsEditor.putInt("case14", 10).commit();
        appPrefsEditor.putInt("border", 0).commit();
        userImageText = (TextView) findViewById(R.id.userImageTextView);
        sdkVersion = Build.VERSION.SDK_INT;
        // Compared once here; the text dialog reads the stored result.
        isHoneycombOrAbove = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;

        // The app-named folder on external storage is where save() writes images; mkdirs only runs
        // when it is not yet a directory.
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name));

        if (!file.isDirectory())
            file.mkdirs();

        // Folder for the camera's temporary captures, named from a string resource.
        File temp_dir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.hello_world) + File.separator);

        if (temp_dir.exists()) {
            temp_dir.delete();
        }
        temp_dir.mkdirs();
        // The name carries the current time in milliseconds, so each launch uses a new file name.
        tempPhotoFile = new File(temp_dir, String.valueOf(System.currentTimeMillis()) + "frame.jpg");
        leftPanel = (LinearLayout) findViewById(R.id.hlinear1);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        galleryButton.getLayoutParams().height = (screenWidth / 15);
        galleryButton.getLayoutParams().width = (screenWidth / 15);
        framesButton = (ImageView) findViewById(R.id.frames);
        framesButton.getLayoutParams().height = (screenWidth / 15);
        framesButton.getLayoutParams().width = (screenWidth / 15);
        textButton = (ImageView) findViewById(R.id.text);
        textButton.getLayoutParams().height = (screenWidth / 15);
        textButton.getLayoutParams().width = (screenWidth / 15);
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.getLayoutParams().height = (screenWidth / 15);
        saveButton.getLayoutParams().width = (screenWidth / 15);
        stickerToggleButton = (ImageView) findViewById(R.id.sticker);
        stickerToggleButton.getLayoutParams().height = (screenWidth / 15);
        stickerToggleButton.getLayoutParams().width = (screenWidth / 15);
        leftPanel.getLayoutParams().height = (screenHeight);
        leftPanel.getLayoutParams().width = (screenWidth / 10);
        // Starting font for the preview and the Normal style; it loads the same asset as
        // fontStyle1.
        currentFont = Typeface.createFromAsset(getAssets(), "font/f1.otf");


        canvasLayout = (RelativeLayout) findViewById(R.id.hrelative1);
        rightPanel = (RelativeLayout) findViewById(R.id.hrelative2);
        rightPanel.getLayoutParams().height = (screenHeight);
        rightPanel.getLayoutParams().width = (screenWidth / 4);
        photoView = (ImageView) findViewById(R.id.imageView1);
        frameView = (ImageView) findViewById(R.id.imageView2);
        // frameIndex must be a valid index into frameResIds, 0 to 13.
        frameIndex = Globals.defaultFrame;
        stickerButton = (ImageView) findViewById(R.id.sticker);
        frameView.setImageResource(frameResIds[frameIndex]);

        overlayView = (ImageView) findViewById(R.id.imageView3);

        // The starting photo comes from ImageStore; when none is set, a toast shows
        // ImageStore.errorMessage and the photo view stays empty until the user picks one.
        originalBitmap = ImageStore.sharedBitmap;
        currentBitmap = originalBitmap;
        // Touch handling is only attached when there is a bitmap to move.
        if (null != currentBitmap) {
            photoView.setImageBitmap(currentBitmap);
            photoView.setOnTouchListener(new PhotoTouchListener());
        } else {
            Toast.makeText(getApplicationContext(), "  " + ImageStore.errorMessage, Toast.LENGTH_SHORT).show();
        }

        // All fonts load from assets up front, so the spinner and the OK button never load them
        // again; a missing asset file makes createFromAsset throw here.
        fontStyle1 = Typeface.createFromAsset(getAssets(), "font/f1.otf");

        fontStyle2 = Typeface.createFromAsset(getAssets(), "font/f2.otf");

        fontStyle3 = Typeface.createFromAsset(getAssets(), "font/f3.ttf");

        fontStyle4 = Typeface.createFromAsset(getAssets(), "font/f4.ttf");

        fontStyle5 = Typeface
                .createFromAsset(getAssets(), "font/f5.ttf");

        fontStyle6 = Typeface.createFromAsset(getAssets(), "font/f6.ttf");

        fontStyle7 = Typeface.createFromAsset(getAssets(), "font/f7.ttf");

        fontStyle8 = Typeface.createFromAsset(getAssets(), "font/f8.ttf");

        fontStyle9 = Typeface
                .createFromAsset(getAssets(), "font/f9.ttf");

        fontStyle10 = Typeface.createFromAsset(getAssets(), "font/f10.ttf");

        fontStyle11 = Typeface
                .createFromAsset(getAssets(), "font/f11.ttf");

        fontStyle12 = Typeface.createFromAsset(getAssets(), "font/f12.ttf");

        fontStyle13 = Typeface.createFromAsset(getAssets(), "font/f13.ttf");

        fontStyle14 = Typeface.createFromAsset(getAssets(), "font/f14.ttf");

        fontStyle15 = Typeface.createFromAsset(getAssets(), "font/f15.ttf");

        fontStyle17 = Typeface.createFromAsset(getAssets(), "font/f17.ttf");

        fontStyle18 = Typeface.createFromAsset(getAssets(), "font/f18.otf");

        fontStyle19 = Typeface.createFromAsset(getAssets(), "font/f19.ttf");

        fontStyle20 = Typeface.createFromAsset(getAssets(), "font/f20.otf");

        //config image loader
        imageLoader = ImageLoader.getInstance();
        // Sets up the shared image loader with the app icon for empty, failed and loading images,
        // in-memory and disk caching, 50 MB limits for each cache and five loading threads.
        imageLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.appicon).showImageOnFail(R.drawable.appicon).showImageOnLoading(R.drawable.appicon).cacheInMemory(true).cacheOnDisk(true).build()).memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).threadPoolSize(5).writeDebugLogs().build());

        // The frame view only hides the galleries and deselects clips here; the photo's drag and
        // pinch come from PhotoTouchListener on photoView.
        frameView.setOnTouchListener(new CanvasTouchListener());
        textButton.setOnClickListener(new TextClickListener());
        galleryButton.setOnClickListener(new CreateDialogClickListener());
        framesButton.setOnClickListener(new FramesToggleListener());
        saveButton.setOnClickListener(new SaveClickListener());
        stickerToggleButton.setOnClickListener(new stickersOnClickListener());


        // Copies the sticker ids from Globals into a list of their own.
        stickerIdList = new ArrayList<>(Arrays.asList(Globals.stickerIds));
        frameGallery = (RecyclerView) findViewById(R.id.framegallery);
        stickerGallery = (RecyclerView) findViewById(R.id.stickergallery);
        // Both adapters get the full screen size for laying out their items.
        frameAdapter = new FrameAdapter(this, frameResIds, (screenWidth), screenHeight);
        stickerAdapter = new StickerAdapter(this, stickerResIds, (screenWidth), screenHeight);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameGallery.setLayoutManager(horizontalLayoutManager);
        frameGallery.setAdapter(frameAdapter);
        // Both galleries start hidden; the frames and sticker buttons show them.
        frameGallery.setVisibility(View.GONE);
        LinearLayoutManager stickerLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerGallery.setLayoutManager(stickerLayout);
        stickerGallery.setAdapter(stickerAdapter);
        stickerGallery.setVisibility(View.GONE);
        // A tap on a frame thumbnail swaps the frame image right away.
        frameGallery.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), frameGallery,
                new RecyclerItemClickListener.RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // position indexes the same frameResIds array the adapter was built from,
                        // so the two must stay in step. frameIndex is not updated here.
                        frameView.setImageResource(frameResIds[position]);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

        stickerGallery.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), stickerGallery,
                new RecyclerItemClickListener.RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Stores the picked position in Globals.selectedSticker and decodes that
                        // sticker from resources.
                        Globals.selectedSticker = position;
                        stickerBitmap = BitmapFactory.decodeResource(getResources(), stickerResIds[Globals.selectedSticker]);
                        // Removes the previous sticker clip so only one sticker is on the canvas
                        // at a time.
                        if (stickerClipArt != null) {
                            try {
                                canvasLayout.removeViewInLayout(stickerClipArt);
                            } catch (Exception e) {

                            }
                        }
                        // The new sticker view is added last, so it is drawn on top of everything
                        // already in the canvas.
                        stickerClipArt = new ClipArt2(EditScreen.this, stickerBitmap);
                        canvasLayout.addView(stickerClipArt);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    /**
     * Writes what canvasLayout shows to a new JPEG under the app folder, registers it with the
     * gallery, and opens the final screen; on any failure a toast is shown and the screen stays
     * open.
     */
    public void save() {
        frameGallery.setVisibility(View.GONE);
        framesButton.setImageResource(R.drawable.frame_icon);
        textButton.setImageResource(R.drawable.text_icon);
        galleryButton.setImageResource(R.drawable.pic_icon);
        // Clips are deselected before the drawing cache is read, so the capture shows them in
        // their deselected state.
        if (ClipArt.activeClip != null) {
            ClipArt.disableAll();

        }
        if (ClipArt2.activeClip != null) {
            ClipArt2.disableAll();

        }
        // The drawing cache is a bitmap of the layout as drawn now, including the photo, the frame
        // and all clips.
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = canvasLayout.getDrawingCache();

        saveDirectory = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getString(R.string.app_name);
        File newDir = new File(saveDirectory);

        newDir.mkdirs();
        // The millisecond timestamp makes each save a new file, so earlier saves are kept.
        savedFile = new File(newDir, "Image-" + System.currentTimeMillis() + ".jpg");
        if (savedFile.exists()) // if image already exists then delete
            savedFile.delete();

        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            // Quality 100 keeps the most detail at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            canvasLayout.setDrawingCacheEnabled(false);
            // savedPath is read by startIntent, so it has to be set before that call.
            savedPath = savedFile.getAbsolutePath();
            // Registering the path lets gallery apps show the image without waiting for a media
            // scan.
            addImageToGallery(savedPath, EditScreen.this);
            Toast.makeText(getApplicationContext(),
                    " Image saved successfully ", Toast.LENGTH_SHORT).show();
            // Passes the new path to SavedImages.update with false as the second argument.
            SavedImages.update(savedPath, false);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    " Image could not be saved ", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a save that got through the whole try block opens FinalScreenActivity.
        startIntent();
    }

    /**
     * Save button handler; the work is all in save().
     */
    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            save();
        }
    }

    /**
     * Stores an int synchronously in the PROJECT_NAME preferences, the file getFromSP reads; this
     * is a different file from the package-named preferences written in onCreate.
     */
    public void saveInSp(String key, int position) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("PROJECT_NAME", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, position);
        editor.commit();
    }

    /**
     * Sets the chooser's Cancel text colour once the dialog has been shown.
     */
    class ChooserShowListener implements DialogInterface.OnShowListener {
        @Override
        public void onShow(DialogInterface dialog) {
            // getButton only returns a button after the dialog is shown, which is why this runs in
            // the show listener.
            chooserDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#141414"));
        }
    }

    /**
     * Closes the chooser and puts back the gallery button's normal icon.
     */
    class ChooserCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            galleryButton.setImageResource(R.drawable.pic_icon);
        }
    }

    /**
     * Opens the chooser, then deselects clips, hides both galleries and resets the toolbar icons.
     */
    class CreateDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The chooser is shown first; the cleanup after it still runs because show() does not
            // block.
            createdialog();
            if (ClipArt.activeClip != null) {
                ClipArt.disableAll();
            }
            if (ClipArt2.activeClip != null) {
                ClipArt2.disableAll();
            }
            frameGallery.setVisibility(View.GONE);
            stickerGallery.setVisibility(View.GONE);
            galleryButton.setImageResource(R.drawable.pic_icon);
            framesButton.setImageResource(R.drawable.frame_icon);
            textButton.setImageResource(R.drawable.text_icon);

        }
    }

    /**
     * Toggles the frame gallery; opening it hides the sticker gallery and deselects all clips, so
     * only one gallery is visible at a time.
     */
    class FramesToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (ClipArt.activeClip != null) {
                ClipArt.disableAll();
            }
            if (ClipArt2.activeClip != null) {
                ClipArt2.disableAll();
            }
            // GONE means hidden, so this branch opens the gallery, and any other state closes it.
            if (frameGallery.getVisibility() == View.GONE) {
                frameGallery.setVisibility(View.VISIBLE);
                stickerGallery.setVisibility(View.GONE);
                framesButton.setImageResource(R.drawable.frame_icon);
                textButton.setImageResource(R.drawable.text_icon);
                galleryButton.setImageResource(R.drawable.pic_icon);
            } else {
                frameGallery.setVisibility(View.GONE);
                framesButton.setImageResource(R.drawable.frame_icon);
            }

        }
    }

    /**
     * Always shows the sticker gallery and hides the frame gallery; pressing it again does not
     * hide it.
     */
    class stickersOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            frameGallery.setVisibility(View.GONE);
            stickerGallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens FinalScreenActivity with the saved file path and a "saved" flag, passed as the string
     * "true" rather than a boolean.
     */
    public void startIntent() {
        Intent i = new Intent(EditScreen.this, FinalScreenActivity.class);
        i.putExtra("saved_path", savedPath);
        // The receiver has to read this extra as a String.
        i.putExtra("saved", "true");
        isSaved = true;
        startActivity(i);
    }

    /**
     * Clears selections, hides both galleries, resets the icons and then opens a fresh text
     * dialog.
     */
    class TextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (ClipArt.activeClip != null) {
                ClipArt.disableAll();
            }
            if (ClipArt2.activeClip != null) {
                ClipArt2.disableAll();
            }
            frameGallery.setVisibility(View.GONE);
            stickerGallery.setVisibility(View.GONE);
            textButton.setImageResource(R.drawable.text_icon);
            framesButton.setImageResource(R.drawable.frame_icon);
            galleryButton.setImageResource(R.drawable.pic_icon);
            // Each tap builds a new dialog, so the text field starts from the default phrase
            // again, while font and style come back from preferences.
            showTextDialog();
        }
    }

    /**
     * A touch on the frame view closes the galleries and deselects all clips.
     */
    class CanvasTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            frameGallery.setVisibility(View.GONE);
            stickerGallery.setVisibility(View.GONE);
            framesButton.setImageResource(R.drawable.frame_icon);
            galleryButton.setImageResource(R.drawable.pic_icon);
            if (ClipArt.activeClip != null) {
                ClipArt.disableAll();
            }
            if (ClipArt2.activeClip != null) {
                ClipArt2.disableAll();
            }
            // Returning false leaves the event unconsumed, so the view's own handling and any view
            // below it can still receive it.
            return false;
        }
    }

    /**
     * Renders one line of text at size 80 into a bitmap just large enough for it, plus padding, in
     * the given colour and typeface.
     */
    public Bitmap textAsBitmap(String text, int color, Typeface font) {
        Paint paint = new Paint();
        paint.setTextSize(80);
        paint.setColor(color);
        paint.setTypeface(font);
        paint.setTextAlign(Paint.Align.LEFT);
        // The shadow is offset by one pixel in each direction; with a zero shadowRadius Paint
        // clears the shadow layer instead of drawing one.
        paint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, Color.BLACK);
        paint.setAntiAlias(true);
        // ascent is negative, so its negation is the distance from the top to the baseline;
        // drawing at that y keeps the tallest glyphs inside the bitmap.
        float baseline = -paint.ascent();
        // Width is the measured text plus 50 and height is ascent plus descent plus 30; for
        // instance an ascent of -74 and a descent of 20 give a height of 124.
        int width = (int) (paint.measureText(text) + 50.0f);
        int height = (int) (baseline + paint.descent() + 30.0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Text starts at x 0, so all 50 pixels of width padding fall on the right.
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Spinner adapter over the sample strings, showing each row in the typeface for its position;
     * the cases must mirror the font switch in showTextDialog.
     */
    public class TextFontAdapter extends BaseAdapter {
        String[] listValue;

        public TextFontAdapter(String[] s) {
            listValue = s;
        }

        @Override
        public int getCount() {
            // The row count comes from the sample array, so rows beyond the last case keep the
            // layout's own font.
            return listValue.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the spinner's listener only uses positions.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call rather than reusing convertView.
            View v = getLayoutInflater().inflate(R.layout.list, parent, false);
            TextView text = (TextView) v.findViewById(R.id.listTextView);
            text.setText(listValue[position]);
            // Same gap as the font switch: positions 15 to 18 use fontStyle17 to fontStyle20.
            switch (position) {
                case 0:
                    text.setTypeface(fontStyle1);
                    break;
                case 1:
                    text.setTypeface(fontStyle2);
                    break;
                case 2:
                    text.setTypeface(fontStyle3);
                    break;
                case 3:
                    text.setTypeface(fontStyle4);
                    break;
                case 4:
                    text.setTypeface(fontStyle5);
                    break;
                case 5:
                    text.setTypeface(fontStyle6);
                    break;
                case 6:
                    text.setTypeface(fontStyle7);
                    break;
                case 7:
                    text.setTypeface(fontStyle8);
                    break;
                case 8:
                    text.setTypeface(fontStyle9);
                    break;
                case 9:
                    text.setTypeface(fontStyle10);
                    break;
                case 10:
                    text.setTypeface(fontStyle11);
                    break;
                case 11:
                    text.setTypeface(fontStyle12);
                    break;
                case 12:
                    text.setTypeface(fontStyle13);
                    break;
                case 13:
                    text.setTypeface(fontStyle14);
                    break;
                case 14:
                    text.setTypeface(fontStyle15);
                    break;
                case 15:
                    text.setTypeface(fontStyle17);
                    break;
                case 16:
                    text.setTypeface(fontStyle18);
                    break;
                case 17:
                    text.setTypeface(fontStyle19);
                    break;
                case 18:
                    text.setTypeface(fontStyle20);
                    break;
            }
            return v;
        }
    }
}
