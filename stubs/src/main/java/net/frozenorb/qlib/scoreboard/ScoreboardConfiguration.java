/* Stand-in for qLib's scoreboard API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.scoreboard;

public class ScoreboardConfiguration {
    private TitleGetter titleGetter;
    private ScoreGetter scoreGetter;

    public TitleGetter getTitleGetter() {
        return titleGetter;
    }

    public void setTitleGetter(TitleGetter titleGetter) {
        this.titleGetter = titleGetter;
    }

    public ScoreGetter getScoreGetter() {
        return scoreGetter;
    }

    public void setScoreGetter(ScoreGetter scoreGetter) {
        this.scoreGetter = scoreGetter;
    }
}
