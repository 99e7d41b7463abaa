package unnamed;

/**
 * The three references are set once at construction and never reassigned.
 */
public final class ComponentHolder {
    public final MenuState menuState;
    public final MenuPresenter menuPresenter;
    public final MenuCallback menuCallback;

    public ComponentHolder(MenuState menuState,MenuPresenter menuPresenter,MenuCallback menuCallback){
        this.menuState=menuState;
        this.menuPresenter=menuPresenter;
        this.menuCallback=menuCallback;
    }
}
