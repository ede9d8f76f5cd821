/*
 * An App Inventor non-visible extension that builds Material-style cards in code and shows them
 * inside an arrangement the app passes in. Designer properties store fonts and colors in fields.
 * Type1, Type2 and Type3 turn block lists into arrays, build one MaterialCard per image, stack
 * them in a vertical LinearLayout and swap it in for the arrangement's children. Each card sizes
 * itself from cardProperties, which is read from the screen's display metrics. Fonts and colors
 * are copied into views when a card is built, so they must be set before a Type call to take
 * effect; tapping a card raises AfterPicking and tapping a button raises ButtonClick.
 */
package co.com.Gartatra.CardView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.util.MediaUtil;
import com.google.appinventor.components.runtime.util.ViewUtil;
import com.google.appinventor.components.runtime.util.YailList;

import java.io.IOException;

/**
 * Marked non-visible, so the component has no view of its own and only draws into the arrangement
 * passed to the Type methods.
 */
@DesignerComponent(version = CardView.VERSION,
    description = "",
    category = ComponentCategory.EXTENSION,
    nonVisible = true,
    iconName = "https://assets.example/cardview-icon.png")
@SimpleObject(external = true)
public class CardView extends AndroidNonvisibleComponent implements Component {

    /**
     * The designer annotation reads this constant as the extension version.
     */
    public static final int VERSION = 2;
    private static final String LOG_TAG = "MaterialCard";

    /**
     * True when running under the live-testing companion, which switches font loading from
     * packaged assets to files on device storage.
     */
    private boolean isRepl = false;
    /**
     * Shared by every card built through the inner classes, which read these outer fields
     * directly.
     */
    private int valuedpImage = 50;
    private int buttonColor = 0xFF000000;
    private int textColor = 0xFF000000;
    private int bgcolor = 0xFF000000;
    private Bitmap myBitmap;
    private ComponentContainer container;
    private Context context;
    private Activity activity;
    private Typeface fontCustom;
    private Typeface fontCustomIcon;

    /**
     * The container's form and context are kept for later asset loading (MediaUtil needs the form)
     * and for building views.
     */
    public CardView(ComponentContainer container) {
        super(container.$form());
        // ReplForm is the companion's form type, so this test is what separates live testing from
        // a built app.
        if (form instanceof ReplForm) {
            isRepl = true;
        }

        this.container = container;
        context = container.$context();
        Log.d(LOG_TAG, "CardView");
        // The cast assumes the container's context is an Activity.
        activity = (Activity)context;
    }

    @DesignerProperty(editorType = "asset", defaultValue = "")
    @SimpleProperty()
    public void FontText(String path) {
        // Any failure, such as a missing or unreadable font file, is caught and leaves
        // Typeface.DEFAULT in place.
        try {
            // In the companion, assets are read as plain files from a fixed folder on device
            // storage, not from the APK's asset manager.
            if (isRepl) {
                fontCustom = Typeface.createFromFile("/mnt/sdcard/AppInventor/assets/" + path);
            } else {
                fontCustom = Typeface.createFromAsset(context.getAssets(), path);
            }
        } catch (Exception e) {
            fontCustom = Typeface.DEFAULT;
        }
    }

    @DesignerProperty(editorType = "asset", defaultValue = "")
    @SimpleProperty()
    public void FontIcon(String path) {
        // Loads the same way as FontText, but the result styles only the button labels, so an icon
        // font can be used for them.
        try {
            if (isRepl) {
                fontCustomIcon = Typeface.createFromFile("/mnt/sdcard/AppInventor/assets/" + path);
            } else {
                fontCustomIcon = Typeface.createFromAsset(context.getAssets(), path);
            }
        } catch (Exception e) {
            fontCustomIcon = Typeface.DEFAULT;
        }
    }


    @DesignerProperty(editorType = "color", defaultValue = "&H00000000")
    @SimpleProperty(description = "Color For Button")
    public void Button_Color(int color) {
        // Read by each TextButton when it is built, so cards built earlier keep their old color.
        buttonColor = color;
    }

    @DesignerProperty(editorType = "color", defaultValue = "&H00000000")
    @SimpleProperty(description = "Color For Text")
    public void Text_Color(int color) {
        // Used for title, subtitle and content text of cards built after this is set.
        textColor = color;
    }

    /**
     * Builds cards with image, title, subtitle, content and a shared button row. The titles,
     * subTitles and content lists must each be at least as long as images, or indexing throws
     * ArrayIndexOutOfBoundsException; extra entries are ignored.
     */
    @SimpleFunction(description = "")
    public void Type1(final AndroidViewComponent input, YailList images, YailList titles, YailList subTitles, YailList content, YailList buttons) {

        final String[] listImages = images.toStringArray();
        final String[] listTitles = titles.toStringArray();
        final String[] listSubTitles = subTitles.toStringArray();
        final String[] listContent = content.toStringArray();
        final String[] listButtons = buttons.toStringArray();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Width fills the arrangement and height wraps the stacked cards.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The image list sets how many cards there are; the 1-based position i + 1 becomes the id
        // reported by AfterPicking and ButtonClick.
        for (int i = 0; i < listImages.length; i++) {
            // The whole button list goes to every card, so each card gets the same buttons and
            // tells them apart only by its position.
            MaterialCard cardview = new MaterialCard(context, 1, listImages[i], listTitles[i], listSubTitles[i], listContent[i], listButtons, (i + 1));
            linearLayout.addView(cardview, params);
        }

        // The cast needs a component whose view is a ViewGroup, such as an arrangement; any other
        // view type throws ClassCastException.
        ViewGroup arrangement = (ViewGroup) input.getView();
        // Clearing first makes each call replace earlier cards instead of appending to them.
        arrangement.removeAllViews();
        arrangement.addView(linearLayout, params);

    }


    /**
     * Builds cards with image, content text and buttons but no title or subtitle.
     */
    @SimpleFunction(description = "")
    public void Type2(final AndroidViewComponent input, YailList images, YailList content, YailList buttons) {

        final String[] listImages = images.toStringArray();
        final String[] listContent = content.toStringArray();
        final String[] listButtons = buttons.toStringArray();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < listImages.length; i++) {
            // Empty strings, not null, are passed for title and subtitle so the padding checks in
            // MaterialCard see them as empty and give the content a 24dp top padding.
            MaterialCard cardview = new MaterialCard(context, 2, listImages[i], "", "", listContent[i], listButtons, (i + 1));
            linearLayout.addView(cardview, params);
        }

        ViewGroup arrangement = (ViewGroup) input.getView();
        arrangement.removeAllViews();
        arrangement.addView(linearLayout, params);

    }

    /**
     * Builds cards with only an image and buttons.
     */
    @SimpleFunction(description = "")
    public void Type3(final AndroidViewComponent input, YailList images, YailList buttons) {

        final String[] listImages = images.toStringArray();
        final String[] listButtons = buttons.toStringArray();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < listImages.length; i++) {
            // Null text is passed because type 3 skips the text panel, so these values are never
            // read.
            MaterialCard cardview = new MaterialCard(context, 3, listImages[i], null, null, null, listButtons, (i + 1));
            linearLayout.addView(cardview, params);
        }

        ViewGroup arrangement = (ViewGroup) input.getView();
        arrangement.removeAllViews();
        arrangement.addView(linearLayout, params);

    }


    /**
     * Raised with the 1-based position of the card that was tapped.
     */
    @SimpleEvent(description = "")
    public void AfterPicking(int position) {
        EventDispatcher.dispatchEvent(this, "AfterPicking",
                position);
    }

    /**
     * Raised with the 1-based card position and the button's label text, not the button's index.
     */
    @SimpleEvent(description = "")
    public void ButtonClick(int position, String name) {
        EventDispatcher.dispatchEvent(this, "ButtonClick",
                position, name);
    }


    /**
     * Raised with the image path when that image cannot be loaded; the card is still built.
     */
    @SimpleEvent(description = "")
    public void ErrorOccurred(String message) {
        EventDispatcher.dispatchEvent(this, "ErrorOccurred",
                message);
    }

    /**
     * A tappable text label used as a card button; it reads the outer fontCustomIcon and
     * buttonColor when built.
     */
    class TextButton extends TextView {

        /**
         * id is the card's position and idTextView the button's 1-based index in the row, used
         * only as the view id.
         */
        public TextButton(Context context, String name, final int id, int idTextView) {
            super(context);
            cardProperties c = new cardProperties();

            this.setId(idTextView);
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            this.setTypeface(fontCustomIcon);
            this.setAlpha(0.56f);
            this.setTextColor(buttonColor);
            this.setText(name);
            // 16dp padding on every side enlarges the touch area around the label.
            this.setPadding(c.getPixels(16), c.getPixels(16), c.getPixels(16), c.getPixels(16));
            this.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the card position together with the label, so buttons are
                            // told apart by their text.
                            ButtonClick(id, name);
                        }
                    }
            );

        }

    }


    /**
     * One card: an image panel, an optional text panel, an optional button row, all inside a white
     * rounded panel that is narrower than the screen.
     */
    private class MaterialCard extends LinearLayout {

        /**
         * cardType 1 shows title, subtitle and content, 2 shows content only, and 3 shows no text;
         * any other value builds a card like type 3.
         */
        public MaterialCard(Context context, final int cardType, String image, String title, String subTitle, String content, String[] listButtons, final int id) {
            super(context);
            cardProperties card = new cardProperties();

            this.setId(1);
            this.setClipToPadding(false);
            // 10dp above and below each card spaces cards out in the stack, and clipToPadding
            // false lets the elevation shadow draw into that space.
            this.setPadding(0, card.getPixels(10), 0, card.getPixels(10));

            LinearLayout PanelTotal = new LinearLayout(context);
            PanelTotal.setOrientation(LinearLayout.VERTICAL);
            PanelTotal.setGravity(Gravity.CENTER_HORIZONTAL);
            // The panel is card.ancho wide, the screen width minus 8dp on each side.
            LinearLayout.LayoutParams ParamsTotal = new LinearLayout.LayoutParams
                    (card.ancho, ViewGroup.LayoutParams.WRAP_CONTENT);
            PanelTotal.setLayoutParams(ParamsTotal);
            // Elevation exists only from Lollipop on; older devices show the card flat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PanelTotal.setElevation(card.getPixels(8));
            }

            ImageView ivLogo = new ImageView(context);

            // A null path becomes empty so MediaUtil receives a string and ErrorOccurred reports a
            // non-null message.
            if (image == null) image = "";

            Drawable drawable = null;
            try {
                drawable = MediaUtil.getBitmapDrawable(container.$form(), image);
            } catch (IOException ioe) {
                // After a failed load the drawable stays null and the card is built with no image.
                ErrorOccurred(image);
                Log.e("Image", "Unable to load " + image);

            }

            ViewUtil.setImage(ivLogo, drawable);

            ivLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);


            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);

            LinearLayout panelImagen = new LinearLayout(context);
            panelImagen.setOrientation(LinearLayout.HORIZONTAL);
            panelImagen.setGravity(Gravity.CENTER);
            // The image height is card.altoImagen, a 16:9 ratio of the card width.
            LinearLayout.LayoutParams paramsPanelImagen = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, card.altoImagen);
            ivLogo.setLayoutParams(paramsPanelImagen);
            // Scaling the cropped image up by 4% makes it overflow its panel slightly, which can
            // hide thin edges.
            ivLogo.setScaleX(1.04f);
            ivLogo.setScaleY(1.04f);
            panelImagen.addView(ivLogo);
            panelImagen.setBackgroundColor(bgcolor);
            PanelTotal.addView(panelImagen);

            if (cardType == 1 || cardType == 2) {
                LinearLayout panelTexto = new LinearLayout(context);
                panelTexto.setOrientation(LinearLayout.VERTICAL);
                panelTexto.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams paramsPanelTexto = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                panelTexto.setLayoutParams(paramsPanelTexto);

                if (cardType == 1) {
                    TextView textTitle = new TextView(context);
                    textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    textTitle.setTypeface(fontCustom, Typeface.BOLD);
                    textTitle.setAlpha(0.87f);
                    textTitle.setTextColor(textColor);
                    textTitle.setText(title);
                    // Bottom padding grows from 8dp to 16dp when both subtitle and content are
                    // empty, so the title does not sit against the card edge.
                    textTitle.setPadding(card.getPixels(16), card.getPixels(20), card.getPixels(16), card.getPixels(("".equals(content) && "".equals(subTitle)) ? 16 : 8));
                    panelTexto.addView(textTitle);

                    TextView textSubTitle = new TextView(context);
                    textSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textSubTitle.setTypeface(fontCustom);
                    textSubTitle.setAlpha(0.56f);
                    textSubTitle.setTextColor(textColor);
                    textSubTitle.setText(subTitle);
                    // Top padding is 24dp when there is no title, else 6dp; bottom padding is 16dp
                    // when there is no content, else 6dp.
                    textSubTitle.setPadding(card.getPixels(16), card.getPixels("".equals(title) ? 24 : 6), card.getPixels(16), card.getPixels("".equals(content) ? 16 : 6));
                    panelTexto.addView(textSubTitle);
                }

                TextView textContent = new TextView(context);
                textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textContent.setTypeface(fontCustom);
                textContent.setTextColor(textColor);
                textContent.setText(content);
                // Top padding is 24dp when both title and subtitle are empty, which is always the
                // case for type 2 cards, else 6dp.
                textContent.setPadding(card.getPixels(16), card.getPixels(("".equals(title) && "".equals(subTitle)) ? 24 : 6), card.getPixels(16), card.getPixels(16));
                panelTexto.addView(textContent);
                PanelTotal.addView(panelTexto);
            }

            // An empty button list leaves out the button row entirely.
            if (listButtons.length != 0) {
                LinearLayout panelBotones = new LinearLayout(context);
                panelBotones.setOrientation(LinearLayout.HORIZONTAL);
                panelBotones.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams paramsPanelButton = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                panelBotones.setLayoutParams(paramsPanelButton);

                // Buttons are laid out left to right in list order and pushed to the right end of
                // the row.
                for (int i = 0; i < listButtons.length; i++) {
                    TextButton newButton = new TextButton(context, listButtons[i], id, i + 1);
                    panelBotones.addView(newButton);
                }
                PanelTotal.addView(panelBotones);
            }

            // A white rectangle with a 3-pixel corner radius backs the panel; this background also
            // gives the elevation shadow its shape.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(0xFFFFFFFF);
            shape.setCornerRadius(3);
            PanelTotal.setBackgroundDrawable(shape);

            LinearLayout.LayoutParams panelTotalParams = new LinearLayout.LayoutParams
                    (card.ancho, ViewGroup.LayoutParams.WRAP_CONTENT);
            panelTotalParams.setMargins(0, 0, 0, 0);
            addView(PanelTotal, panelTotalParams);

            // The listener is on the outer card, so a tap outside the buttons raises AfterPicking;
            // taps on a button are taken by the button's own listener.
            setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AfterPicking(id);
                    }
                }
            );

        }

    }

    /**
     * Screen-based measurements, recomputed each time an instance is made. Fields are set in
     * declaration order, and ancho calls getPixels, so density must stay declared above ancho or
     * it would still be 0.
     */
    private class cardProperties {

        DisplayMetrics display = context.getResources().getDisplayMetrics();

        int width = display.widthPixels;
        int height = display.heightPixels;
        float density = display.density;
        /**
         * Example: width 1080 and density 3 give 1080 - 24 * 2 = 1032 pixels.
         */
        int ancho = (width) - (getPixels(8) * 2);
        int alto = ancho + (ancho * 9 / 16);
        /**
         * Integer math truncates: 1032 * 9 / 16 = 9288 / 16 = 580 pixels.
         */
        int altoImagen = ancho * 9 / 16;

        /**
         * Converts dp to pixels, cutting off the fraction; at density 2.75, 16dp gives 44 pixels.
         */
        public int getPixels(int size) {
            return (int) (size * density);
        }

    }


}
