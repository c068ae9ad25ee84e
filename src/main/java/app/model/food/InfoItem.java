package app.model.food;

/**
 * List row of type 2: a hint text with an image and an optional button that opens url. The text
 * and button are string resource ids; a button id of -1 means no button.
 */
public class InfoItem implements ListItem {
    private int text;
    private int imageRes;
    private int buttonText;
    private String url;

    public InfoItem(int text, int imageRes, int buttonText, String url) {
        this.text = text;
        this.imageRes = imageRes;
        this.buttonText = buttonText;
        this.url = url;
    }

    @Override
    public int getType() {
        return 2;
    }

    public int getText() {
        return text;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getButtonText() {
        return buttonText;
    }

    public boolean isButtonVisible() {
        return buttonText != -1;
    }

    public String getUrl() {
        return url;
    }
}
