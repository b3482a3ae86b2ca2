package keyboard;

/**
 * Wordt aangeroepen als OK op het toetsenbord ingedrukt wordt.
 */
public interface VirtualKeyboardListener {

    void okPressed(
        int transactionId,
        String text
    );
}
