/*
 * Holds one vote as three Strings: an id, a coin amount and the voted person's id. The coin amount
 * stays text, so totals require parsing; for example, concatenating "5" and "10" yields "510", not
 * 15.
 */
package com.garvolix.we_kpop.Model;

public class VoteModel {
    private String id;
    private String voteCoins;
    private String votedPersonId;

    public VoteModel(String id, String voteCoins, String votedPersonId) {
        this.id = id;
        this.voteCoins = voteCoins;
        this.votedPersonId = votedPersonId;
    }

    public VoteModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVoteCoins() {
        return voteCoins;
    }

    public void setVoteCoins(String voteCoins) {
        this.voteCoins = voteCoins;
    }

    public String getVotedPersonId() {
        return votedPersonId;
    }

    public void setVotedPersonId(String votedPersonId) {
        this.votedPersonId = votedPersonId;
    }
}
