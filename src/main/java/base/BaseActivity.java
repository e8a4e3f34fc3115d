package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Общий предок экранов приложения.
 */
public class BaseActivity extends AppCompatActivity {

    public final Navigator navigator = new Navigator();

    public final class Navigator {
        // Шаг назад, как по системной кнопке
        public void goBack() {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
