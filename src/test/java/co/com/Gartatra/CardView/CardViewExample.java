/*
 * Runs CardView under Robolectric the way an app would use it and prints what it builds. The Form
 * hosts a LinearLayout named box, which reaches the component through an anonymous
 * AndroidViewComponent; CardView adds its card list as box's first child. After the fonts and
 * colours are set, Type1, Type2 and Type3 run in turn, and print walks each result through
 * collect. The last steps tap a card and a button so that their handlers print.
 */
package co.com.Gartatra.CardView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the App Inventor app's part: a screen with an arrangement and CardView on it, handlers
 * for its events, and the cards printed as a user would read them. Run: mvn test -Dtest=CardViewExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardViewExample {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so the Form is a live
        // context before any view is made on it.
        Form screen = Robolectric.buildActivity(Form.class).setup().get();
        LinearLayout box = new LinearLayout(screen);
        screen.setContentView(box);
        // Only getView is needed: the component places its cards under whatever view the
        // arrangement returns.
        AndroidViewComponent arrangement = new AndroidViewComponent() {
            @Override
            public View getView() {
                return box;
            }
        };

        CardView cards = new CardView(screen);
        // Handlers get the event's arguments as an array, and positions count from 1, so tapping
        // the second card prints card 2.
        EventDispatcher.registerEventHandler(cards, "AfterPicking", args -> System.out.println("AfterPicking: card " + args[0]));
        EventDispatcher.registerEventHandler(cards, "ButtonClick", args -> System.out.println("ButtonClick: card " + args[0] + ", button " + args[1]));
        EventDispatcher.registerEventHandler(cards, "ErrorOccurred", args -> System.out.println("ErrorOccurred: " + args[0]));
        // Font names are read as asset files; the test shows that a name which fails to load
        // leaves the default typeface.
        cards.FontText("DejaVuSansMono.ttf");
        cards.FontIcon("DejaVuSansMono.ttf");
        cards.Text_Color(0xFF212121);
        cards.Button_Color(0xFF3F51B5);

        System.out.println("Type1:");
        // Each image makes one card, and the other lists are read at the same index; the last list
        // is the buttons, repeated on every card.
        cards.Type1(arrangement, new YailList("teal.png", "orange.png"), new YailList("Lakes", "Dunes"),
                new YailList("Blue water", "Warm sand"), new YailList("Cold and clear.", "Dry and wide."), new YailList("Share", "Save"));
        print(box);
        System.out.println("Type2:");
        // nowhere.png cannot load, so ErrorOccurred prints during this call, and card 2 prints as
        // no image but keeps its text and button.
        cards.Type2(arrangement, new YailList("orange.png", "nowhere.png"), new YailList("Open all day.", "Closed on Monday."), new YailList("Open"));
        print(box);
        System.out.println("Type3:");
        cards.Type3(arrangement, new YailList("teal.png", "orange.png", "teal.png"), new YailList("Like"));
        print(box);

        System.out.println("Tapping card 2, then the button of card 3:");
        // These are the Type3 cards, since each Type call leaves a single list as box's first
        // child.
        ViewGroup list = (ViewGroup) box.getChildAt(0);
        list.getChildAt(1).performClick();
        List<TextView> card3 = new ArrayList<>();
        collect(list.getChildAt(2), card3, new ArrayList<>());
        // Type3 cards hold no texts, so the first TextView found is the button Like, and this
        // prints card 3, button Like.
        card3.get(0).performClick();
    }

    /**
     * Prints one line per card, e.g. the second Type2 card as card 2, no image, "Closed on
     * Monday.", [Open]. It reads images.get(0), so every card must hold an ImageView.
     */
    private static void print(LinearLayout box) {
        ViewGroup list = (ViewGroup) box.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            List<ImageView> images = new ArrayList<>();
            collect(list.getChildAt(i), texts, images);
            StringBuilder line = new StringBuilder("  card " + (i + 1) + (images.get(0).getDrawable() != null ? ", image" : ", no image"));
            for (TextView text : texts) {
                // Buttons are CardView.TextButton and print in brackets, other texts in quotes, in
                // tree order: title, subtitle, content, then buttons.
                line.append(text instanceof CardView.TextButton ? ", [" : ", \"").append(text.getText())
                        .append(text instanceof CardView.TextButton ? "]" : "\"");
            }
            System.out.println(line);
        }
    }

    /**
     * Walks depth first in child order, so views come out in the order of the tree; buttons are
     * TextViews too, so they land in texts.
     */
    private static void collect(View view, List<TextView> texts, List<ImageView> images) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ImageView) {
            images.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, images);
            }
        }
    }
}
