package pl.wm.mobilneapi.dao;

/**
 * Stand-in for the maker's core library: an entry that BasicActivity.clickMain can open.
 */
public interface MenuAction {
    String getName();

    /** home, objects or list. */
    String getAction();

    long[] getActionIds();
}
