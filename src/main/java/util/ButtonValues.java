package util;

import android.widget.Button;

public final class ButtonValues {
    // Год, написанный на кнопке ответа
    public static int numberOf(Button button) {
        return Integer.parseInt(button.getText().toString());
    }
}
