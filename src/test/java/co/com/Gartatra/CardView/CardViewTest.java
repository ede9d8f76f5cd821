/*
 * Checks what CardView builds and fires, under Robolectric with native graphics so that text
 * widths come from real fonts. Each test first calls start, which makes a Form or a ReplForm,
 * wraps a LinearLayout named box as the arrangement, creates the component and records every event
 * as a string in events; the helpers read the fields start sets. The helpers then walk the tree
 * the component leaves: box's first child is the card list, each card's first child is a panel,
 * and the panel's first child is a group holding the ImageView. texts and words flatten a card
 * depth first into its TextViews.
 */
package co.com.Gartatra.CardView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardViewTest {
    /**
     * Entries read as the event name followed by its arguments, e.g. ButtonClick[2, A]. JUnit
     * makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private LinearLayout box;
    private AndroidViewComponent arrangement;
    private CardView cards;

    /** Builds the screen, an arrangement and the component as the host does, and records its events. */
    private CardView start(Class<? extends Form> screenClass) {
        Form screen = Robolectric.buildActivity(screenClass).setup().get();
        box = new LinearLayout(screen);
        arrangement = new AndroidViewComponent() {
            @Override
            public View getView() {
                return box;
            }
        };
        cards = new CardView(screen);
        for (String event : new String[] {"AfterPicking", "ButtonClick", "ErrorOccurred"}) {
            // Each lambda keeps its own event name, since the loop variable is fresh on every
            // pass.
            EventDispatcher.registerEventHandler(cards, event, args -> events.add(event + Arrays.asList(args)));
        }
        return cards;
    }

    private CardView start() {
        return start(Form.class);
    }

    private static YailList list(Object... items) {
        return new YailList(items);
    }

    /**
     * The index counts from 0, while the positions recorded in events count from 1.
     */
    private ViewGroup card(int index) {
        return (ViewGroup) ((ViewGroup) box.getChildAt(0)).getChildAt(index);
    }

    /**
     * A panel holds the image group first, then the text block and the button row when there are
     * any.
     */
    private ViewGroup panel(int index) {
        return (ViewGroup) card(index).getChildAt(0);
    }

    private Drawable image(int index) {
        return ((ImageView) ((ViewGroup) panel(index).getChildAt(0)).getChildAt(0)).getDrawable();
    }

    /**
     * Buttons are TextViews too, so a card's list ends with its button labels.
     */
    private static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private List<String> words(int index) {
        List<String> words = new ArrayList<>();
        texts(card(index)).forEach(text -> words.add(text.getText().toString()));
        return words;
    }

    /**
     * A fixed-width font gives i and W the same width, while the default font makes i narrower.
     */
    private static boolean monospaced(TextView text) {
        return text.getPaint().measureText("i") == text.getPaint().measureText("W");
    }

    @Test
    public void noticesTheCompanionAndReadsFontsFromItsFolder() {
        // The same font that the next test applies on a Form comes out as Typeface.DEFAULT on the
        // companion's screen.
        start(ReplForm.class).FontText("DejaVuSansMono.ttf");
        cards.Type2(arrangement, list("teal.png"), list("Content"), list());
        assertSame(Typeface.DEFAULT, texts(card(0)).get(0).getTypeface());
    }

    @Test
    public void fontTextSetsTheTextsTypefaceAndFallsBackToDefault() {
        start().FontText("DejaVuSansMono.ttf");
        cards.Type1(arrangement, list("teal.png"), list("Title"), list("Sub"), list("Content"), list("A"));
        List<TextView> texts = texts(card(0));
        // Title, subtitle and content take the font; index 3, the button A, keeps a proportional
        // face.
        assertTrue(monospaced(texts.get(0)) && monospaced(texts.get(1)) && monospaced(texts.get(2)));
        assertFalse(monospaced(texts.get(3)));

        // A file that cannot load raises nothing here, and the cards built after it fall back to
        // Typeface.DEFAULT.
        cards.FontText("missing.ttf");
        cards.Type2(arrangement, list("teal.png"), list("Content"), list());
        assertSame(Typeface.DEFAULT, texts(card(0)).get(0).getTypeface());
    }

    @Test
    public void fontIconSetsTheButtonsTypeface() {
        start().FontIcon("DejaVuSansMono.ttf");
        cards.Type2(arrangement, list("teal.png"), list("Content"), list("A"));
        // In a Type2 card the content comes first, then the button, and only the button gets the
        // icon font.
        assertFalse(monospaced(texts(card(0)).get(0)));
        assertTrue(monospaced(texts(card(0)).get(1)));
    }

    @Test
    public void buttonColorReachesTheButtons() {
        start().Button_Color(0xFF3366CC);
        cards.Type3(arrangement, list("teal.png"), list("A", "B"));
        // Type3 cards have no texts, so index 1 is the second button, B.
        assertEquals(0xFF3366CC, texts(card(0)).get(1).getCurrentTextColor());
    }

    @Test
    public void textColorReachesTheTexts() {
        start().Text_Color(0xFF884400);
        cards.Type1(arrangement, list("teal.png"), list("Title"), list("Sub"), list("Content"), list("A"));
        List<TextView> texts = texts(card(0));
        for (int i = 0; i < 3; i++) {
            assertEquals(0xFF884400, texts.get(i).getCurrentTextColor());
        }
        // Text_Color leaves the button alone, so it stays black.
        assertEquals(0xFF000000, texts.get(3).getCurrentTextColor());
    }

    @Test
    public void type1PutsOneCardPerImageWithItsTexts() {
        start().Type1(arrangement, list("teal.png", "orange.png"), list("T1", "T2"), list("S1", "S2"), list("C1", "C2"), list("A", "B"));
        assertEquals(2, ((ViewGroup) box.getChildAt(0)).getChildCount());
        // The same button list appears on every card, after title, subtitle and content.
        assertEquals(Arrays.asList("T1", "S1", "C1", "A", "B"), words(0));
        assertEquals(Arrays.asList("T2", "S2", "C2", "A", "B"), words(1));
        assertNotNull(image(1));
    }

    @Test
    public void type2CardsShowContentAndButtons() {
        start().Type2(arrangement, list("teal.png"), list("Content"), list("A"));
        assertEquals(Arrays.asList("Content", "A"), words(0));
        assertNotNull(image(0));
    }

    @Test
    public void type3CardsShowImageAndButtonsOnly() {
        start().Type3(arrangement, list("teal.png"), list("A", "B"));
        assertEquals(Arrays.asList("A", "B"), words(0));
        // There are two children, the image group and the button row, because Type3 builds no text
        // block.
        assertEquals(2, panel(0).getChildCount());
        assertNotNull(image(0));
    }

    @Test
    public void tappingACardFiresAfterPickingWithItsPosition() {
        start().Type3(arrangement, list("teal.png", "orange.png"), list("A"));
        card(1).performClick();
        // The second card reports position 2, and no other event fires.
        assertEquals(Arrays.asList("AfterPicking[2]"), events);
    }

    @Test
    public void tappingAButtonFiresButtonClickWithTheCardsPositionAndText() {
        start().Type3(arrangement, list("teal.png", "orange.png"), list("A", "B"));
        texts(card(1)).get(0).performClick();
        // The button reports its card and label only; tapping it does not also fire AfterPicking.
        assertEquals(Arrays.asList("ButtonClick[2, A]"), events);
    }

    @Test
    public void anImageThatCannotLoadFiresErrorOccurredAndTheCardStillShows() {
        start().Type3(arrangement, list("teal.png", "missing.png"), list("A"));
        // The error fires while the cards are built and carries the path that failed; teal.png
        // loads without one.
        assertEquals(Arrays.asList("ErrorOccurred[missing.png]"), events);
        assertNotNull(image(0));
        // The failed image is left empty instead of the card being dropped, and the card's button
        // still shows.
        assertNull(image(1));
        assertEquals(Arrays.asList("A"), words(1));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void cardWidthAndImageHeightFollowTheScreen() {
        start().Type3(arrangement, list("teal.png"), list("A"));
        // 320 dp at density 2: 640 px less 8 dp on each side, and a 16:9 image band
        assertEquals(608, panel(0).getLayoutParams().width);
        // The band is 608 × 9 / 16 = 342 px high. It is taken from the card's width, not from the
        // 640 px screen, which would give 360.
        assertEquals(342, ((ViewGroup) panel(0).getChildAt(0)).getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void paddingsFollowEmptyTexts() {
        // Card 1 has only a title and card 2 has no title; with no buttons, each card holds just
        // its three texts. Robolectric's default density is 1, so these pixel values equal dp.
        start().Type1(arrangement, list("teal.png", "orange.png"), list("T", ""), list("", "S"), list("", "C"), list());
        List<TextView> alone = texts(card(0));
        List<TextView> untitled = texts(card(1));
        // With only a title set, the title and the empty subtitle each get 16 below, and the empty
        // content gets 6 above.
        assertEquals(16, alone.get(0).getPaddingBottom());
        assertEquals(16, alone.get(1).getPaddingBottom());
        assertEquals(6, alone.get(2).getPaddingTop());
        // An empty title keeps 8 below, and the subtitle that opens the text gets 24 above and 6
        // below.
        assertEquals(8, untitled.get(0).getPaddingBottom());
        assertEquals(24, untitled.get(1).getPaddingTop());
        assertEquals(6, untitled.get(1).getPaddingBottom());

        cards.Type2(arrangement, list("teal.png"), list("C"), list());
        // Type2 content, with nothing above it, takes the same 24 top padding.
        assertEquals(24, texts(card(0)).get(0).getPaddingTop());
    }

    @Test
    public void anEmptyButtonsListGivesNoButtonRow() {
        start().Type1(arrangement, list("teal.png"), list("T"), list("S"), list("C"), list());
        // There are two children, the image group and the texts, because an empty button list adds
        // no row.
        assertEquals(2, panel(0).getChildCount());
    }

    @Test
    public void aSecondCallReplacesTheCards() {
        start().Type1(arrangement, list("teal.png", "orange.png"), list("T1", "T2"), list("S1", "S2"), list("C1", "C2"), list("A"));
        cards.Type3(arrangement, list("orange.png"), list("B"));
        // The first call's list is removed rather than stacked, so box keeps a single child.
        assertEquals(1, box.getChildCount());
        assertEquals(1, ((ViewGroup) box.getChildAt(0)).getChildCount());
        assertEquals(Arrays.asList("B"), words(0));
    }
}
