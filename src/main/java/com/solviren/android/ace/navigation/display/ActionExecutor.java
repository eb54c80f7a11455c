package com.solviren.android.ace.navigation.display;

/**
 * This class controls execution of Actionables so that the first
 * call to execute() calls initial(), and all subsequent calls to
 * execute() call subsequent().
 */
public class ActionExecutor {
    private final Actionable mActionable;
    private Executor mExecutor = new InitialExecutor();

    public ActionExecutor(Actionable actionable) {
        mActionable = actionable;
    }

    /**
     * The first call runs initial(); every later call runs subsequent() until reset().
     */
    public void execute() {
        mExecutor.execute();
    }

    /**
     * Has no effect before the first execute(), so the Actionable's reset() never runs without a
     * preceding initial().
     */
    public void reset() {
        mExecutor.reset();
    }

    private interface Executor {
        void execute();

        void reset();
    }

    private class SubsequentExecutor implements Executor {
        @Override
        public void reset() {
            mActionable.reset();
            mExecutor = new InitialExecutor();
        }

        @Override
        public void execute() {
            mActionable.subsequent();
        }
    }

    private class InitialExecutor implements Executor {
        @Override
        public void execute() {
            mActionable.initial();
            mExecutor = new SubsequentExecutor();
        }

        @Override
        public void reset() {
        }
    }
}
