import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * The end of a game. Either answer of the submit prompt puts the score into the local top five and
 * saves the table in the record that startApp parses. With submit this form asks for the name and
 * email and its command sends the score to the global backend first.
 */
final class GameOverScreen extends Form implements CommandListener
{
    static String savedData;
    private static final String STORE = "CobraStrikeForce";
    // The delimiters after each name and each score of the saved table, in startApp's order.
    private static final String MARKS = "@/*~^()!#%";
    private final CobraStrikeForce_S2 game;
    private final int score;
    private TextField nameField;
    private TextField emailField;

    GameOverScreen(boolean submit, int score, CobraStrikeForce_S2 game)
    {
        super("Submit Score");
        this.game = game;
        this.score = score;
        if(submit)
        {
            nameField = new TextField("Name", game.playerName, 20, TextField.ANY);
            emailField = new TextField("Email", game.playerEmail, 50, TextField.EMAILADDR);
            append(nameField);
            append(emailField);
            addCommand(new Command("Submit", Command.OK, 1));
            setCommandListener(this);
        }
    }

    /**
     * Reads the saved table into savedData; with no record it stays null.
     */
    static void loadSaved()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if(store.getNumRecords() > 0)
                savedData = new String(store.getRecord(1));
            store.closeRecordStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Enters the score, saves the table and goes back to the main menu.
     */
    void show()
    {
        // A score that beats a row takes its place, and the rows below move down one.
        for(int i = 0; i < 5; i++)
            if(score > game.playerScores[i])
            {
                for(int j = 4; j > i; j--)
                {
                    game.topNames[j] = game.topNames[j - 1];
                    game.playerScores[j] = game.playerScores[j - 1];
                }
                game.topNames[i] = text(game.playerName);
                game.playerScores[i] = score;
                i = 900;
            }

        StringBuffer table = new StringBuffer();
        for(int i = 0; i < 5; i++)
            table.append(game.topNames[i]).append(MARKS.charAt(2 * i)).append(game.playerScores[i]).append(MARKS.charAt(2 * i + 1));
        table.append(text(game.playerName)).append('&').append(text(game.playerEmail)).append('$');
        savedData = table.toString();
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            byte data[] = savedData.getBytes();
            if(store.getNumRecords() > 0)
                store.setRecord(1, data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        game.screenState = 0;
        game.display.setCurrent(game.canvas);
    }

    private static String text(String s)
    {
        return s == null ? "" : s;
    }

    /**
     * The submit command keeps name and email, sends the score and then does what show does.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        game.playerName = nameField.getString();
        game.playerEmail = emailField.getString();
        try
        {
            HttpConnection connection = (HttpConnection)Connector.open(HighScoreCanvas.url(game) + "&score=" + score);
            System.out.println("score sent, response " + connection.getResponseCode());
            connection.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        show();
    }
}
