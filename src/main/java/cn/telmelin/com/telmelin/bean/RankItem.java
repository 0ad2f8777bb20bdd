/*
 * One ranking entry with a type label, total and rank, tied to the RankResult that parsed it.
 */
package cn.telmelin.com.telmelin.bean;

public class RankItem {

    final RankResult owner;

    public String type;

    public long total;

    public long rank;

    public RankItem(RankResult rankresult) {
        super();
        owner = rankresult;
        type = "";
        total = 0;
        rank = 0;
    }

}
