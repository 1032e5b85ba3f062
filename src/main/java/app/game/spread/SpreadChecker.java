/*
 * Finds card runs and same-rank groups in hands of cards named as a suit string, a dash and a
 * numeric rank, such as c-5, where rank 1 can also sit above 13 in the run 1, 13, 12. getSuit and
 * getRank split every name. The filter and sort helpers regroup cards by the four suit strings c,
 * l, f and k, and then isSpreadMade tests the sorted ranks for a run and getSpreadCards extracts
 * it. isOpenCardCompletingSpread splits the hand into two-card runs and same-rank groups and asks
 * whether one extra card finishes any of them. The class holds no state, and formatSuitCards is
 * the only method that changes a list passed to it.
 */
package app.game.spread;

import com.drarirel.tonk.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SpreadChecker {

    //CHECK FOR SPREAD MADE AND GET MELD WITH SPREAD
    //check nativeMeld + openCard for spread for Ron
    public ArrayList<String> findSpreadMeld(ArrayList<String> cards){

        Logger.log("MIND CheckForIsSpreadMakeRon "+cards.toString());
        //pahela c suit no spread check karvanu
        ArrayList<String> mCards=new ArrayList<>();
        // Each suit is tested on its own in the fixed order c, l, f, k, and the first suit whose
        // sorted ranks hold a run of three is returned, so a run in a later suit is not reported.
        // Example: l-7, l-8, l-9, c-2 gives c ranks [2] with no run, then l ranks [7, 8, 9], which
        // returns l-7, l-8, l-9.
        mCards=filterBySuit("c",cards);
        ArrayList<Integer> mRank=new ArrayList<>();
        for(int i=0;i<mCards.size();i++)
        {
            mRank.add(getRank(mCards.get(i)));
        }
        // Ranks must be in numeric order because isSpreadMade and getSpreadCards only compare
        // neighbours, and the text sort inside filterBySuit would put 10 before 2.
        Collections.sort(mRank);
        if(isSpreadMade(mRank))
        {
            return getSpreadCards("c",mRank);
        }

        //check l suit spread
        mCards.clear();
        mRank.clear();
        mCards=filterBySuit("l",cards);
        for(int i=0;i<mCards.size();i++)
        {
            mRank.add(getRank(mCards.get(i)));
        }
        Collections.sort(mRank);
        if(isSpreadMade(mRank))
        {
            return getSpreadCards("l",mRank);
        }

        //check for f suit spread
        mCards.clear();
        mRank.clear();
        mCards=filterBySuit("f",cards);
        for(int i=0;i<mCards.size();i++)
        {
            mRank.add(getRank(mCards.get(i)));
        }
        Collections.sort(mRank);
        if(isSpreadMade(mRank))
        {
            return getSpreadCards("f",mRank);
        }

        //check for k suit spread
        mCards.clear();
        mRank.clear();
        mCards=filterBySuit("k",cards);
        for(int i=0;i<mCards.size();i++)
        {
            mRank.add(getRank(mCards.get(i)));
        }
        Collections.sort(mRank);
        if(isSpreadMade(mRank))
        {
            Logger.log("MIND spread kali ma gai");
            return getSpreadCards("k",mRank);
        }

        //nai spread
        return new ArrayList<>();
    }

    //CHECK FOR TOP CARD COMPLETE SPREAD
    //check nativeMeld + topcard for Ron or tin or Kali
    public boolean isOpenCardCompletingSpread(ArrayList<String> nativeCards, String opencard){

        Logger.log("MIND CheckOpencardCompleteSpread "+nativeCards.toString()+" "+opencard);

        ArrayList<String> spreadCards;
        // Sorting first puts each suit's cards in rank order, so getSequenceSpreads meets an ace
        // before the king it pairs with across the 1 to 13 wrap.
        ArrayList<String> sortedCards=sortBySuitAndRank(nativeCards);
        ArrayList<ArrayList<String>> allRonSpread=new ArrayList<>();
        ArrayList<ArrayList<String>> allTinSpread=new ArrayList<>();
        // Each sequence spread is a two-card same-suit run, and each tin spread is a group of two
        // or more same-rank cards.
        allRonSpread= getSequenceSpreads(new ArrayList<String>(sortedCards));
        allTinSpread= getTinSpreads(new ArrayList<String>(sortedCards));

        Logger.log("MIND >>CheckOpencardCompleteSpread : ron spread "+allRonSpread.toString()+" tin spread "+allTinSpread.toString());

        for(int i=0; i<allRonSpread.size(); i++){

            spreadCards=allRonSpread.get(i);

            //the opencard should be same suit like spread
            if(getSuit(opencard).equals(getSuit(spreadCards.get(0)))){

                // Pairs hold two cards, so adding the open card makes three, and formatSuitCards
                // rewrites this pair list in place into rank order. Example: c-4, c-5 plus c-3
                // becomes c-3, c-4, c-5, whose neighbouring ranks differ by 1, so the result is
                // true.
                spreadCards.add(opencard);
                spreadCards=formatSuitCards(getSuit(spreadCards.get(0)),spreadCards);
                Logger.log("MIND >>CheckOpencardCompleteSpread : after add other card "+spreadCards.toString());
                // Example of the ace case: c-1, c-13 plus c-12 sorts to 1, 12, 13. It fails the
                // neighbour test but holds the suit's ace and the A-K set, so it still counts.
                if(spreadCards.size()>=3){

                    Logger.log("MIND >>CheckOpencardCompleteSpread : card ni size 3 karta moti ");
                    //if all three card in series
                    if((Math.abs(getRank(spreadCards.get(0))-getRank(spreadCards.get(1)))==1)
                            && (Math.abs(getRank(spreadCards.get(1))-getRank(spreadCards.get(2)))==1)){

                        Logger.log("MIND >>CheckOpencardCompleteSpread : All card series ma mala ");
                        return true;
                    }

                    //a and K series wala spread
                    else if(spreadCards.contains(getSuit(spreadCards.get(0))+"-1") && getSpecialSpreadType(spreadCards).equals("A-K")){

                        Logger.log("MIND >>CheckOpencardCompleteSpread : Special condition true mali ");
                        return true;
                    }
                }
            }
        }

        //for tin check all three card should be same rank
        for(int i=0;i<allTinSpread.size();i++){

            //tin spread a harkat kare to na thai jay tena mate
            spreadCards=new ArrayList<>(allTinSpread.get(i));
            // Tin groups hold at least two cards of one rank, so indexes 0 and 1 exist, and an
            // open card of that rank makes three of a kind. Example: group l-8, k-8 with open card
            // c-8.
            if((getRank(opencard)==getRank(spreadCards.get(0))) && (getRank(opencard)==getRank(spreadCards.get(1)))){
                Logger.log("MIND >>CheckOpencardCompleteSpread : Tin ma true mali ");
                return  true;
            }
        }

        // Reached when no pair or group accepts the card, which includes an empty hand.
        return false;
    }

    /**
     * Returns the first group of three or more cards sharing a rank, ignoring suit, or an empty
     * list. For each card it gathers that card and every later card of equal rank. Example: c-5,
     * f-2, l-5, k-5 gives c-5, l-5, k-5 from the first card, while the group started at l-5 holds
     * only two cards and is dropped.
     */
    public ArrayList<String> findTinSpread(ArrayList<String> nativeCards){
        Logger.log("MIND CheckSpreadTin "+nativeCards.toString());
        ArrayList<ArrayList<String>> tempmeld=new ArrayList<>();
        for (int i = 0; i < nativeCards.size(); i++) {
            ArrayList<String> fixedmeld = new ArrayList<String>();
            for (int j = i + 1; j < nativeCards.size(); j++) {

                if (getRank(nativeCards.get(i)) == getRank(nativeCards.get(j))) {
                    if (!fixedmeld.contains(nativeCards.get(i))) {
                        fixedmeld.add(nativeCards.get(i));
                    }
                    if (!fixedmeld.contains(nativeCards.get(j))) {
                        fixedmeld.add(nativeCards.get(j));
                    }
                }
            }
            Logger.log("MIND single spread data "+fixedmeld.toString());
            if (fixedmeld.size() >= 3) {
                tempmeld.add(fixedmeld);
            }
        }

        Logger.log("MIND All single spread array "+tempmeld.toString());
        for(int i=0;i<tempmeld.size();i++)
        {
            if(tempmeld.get(i).size()>=3)
            {
                return tempmeld.get(i);
            }
        }
        return new ArrayList<>();
    }

    //get spread card name like ["c-2","c-3"]
    public ArrayList<String> getSpreadCards(String suit, ArrayList<Integer> ranks){
        Logger.log("MIND GetSpreadCard "+suit+" "+ranks.toString());
        ArrayList<String> spreadcards=new ArrayList<>();
        ArrayList<Integer> spread=new ArrayList<>();

        // Walks neighbouring sorted ranks and collects each pair that differs by 1, without
        // duplicates. A gap discards a partial run of fewer than three, or stops the walk once
        // three or more are held, so the first and lowest run is kept. Example: suit c with 2, 3,
        // 4, 9 adds 2 and 3, then 4, and the gap to 9 leaves 2, 3, 4.
        for (int i = 0; i < ranks.size()-1; i++) {
            if (Math.abs(ranks.get(i) - ranks.get(i+1)) == 1) {
                if (!spread.contains(ranks.get(i)))
                    spread.add(ranks.get(i));
                if (!spread.contains(ranks.get(i + 1)))
                    spread.add(ranks.get(i + 1));
            } else {
                if(!((i+1==ranks.size()-1) && (spread.size()>=3))) {
                    if (spread.size()<3)
                        spread.clear();
                    else if (spread.size()>=3)
                        break;
                }
            }
            // The wrap case is tested only on the first pass and replaces whatever was collected
            // with 1, 13, 12, then adds 11, 10 and 9 in that order while each is present. It wins
            // even over a low run, so 1, 2, 3, 12, 13 gives 1, 13, 12. Example: 1, 11, 12, 13
            // gives c-1, c-13, c-12, c-11.
            if(i==0 && ranks.contains(1) && ranks.contains(13) && ranks.contains(12))
            {
                spread.clear();
                spread.add(1);
                spread.add(13);
                spread.add(12);
                if(ranks.contains(11))
                {
                    spread.add(11);
                    if(ranks.contains(10))
                    {
                        spread.add(10);
                        if(ranks.contains(9))
                        {
                            spread.add(9);
                        }
                    }
                }
                break;
            }
        }

        Logger.log("MIND GetSpread ma spread card value "+spread.toString());
        //prefix aldine spreadcards na array ma add karvanu
        if(spread.size()>=3) {
            for (int i = 0; i < spread.size(); i++) {
                spreadcards.add(suit+"-"+spread.get(i));
            }
        }
        Logger.log("MIND GetSpread ma spread card "+spreadcards.toString());

        return spreadcards;
    }

    //all cards grouped by suit, each suit sorted by rank
    public ArrayList<String> sortBySuitAndRank(ArrayList<String> cards){
        ArrayList<String> tempCards=new ArrayList<>();

        // Suits are appended in the order c, l, f, k with ranks ascending inside each suit, and a
        // card whose name contains none of these four strings is left out.
        tempCards.addAll(buildSuitCards("c",cards));
        tempCards.addAll(buildSuitCards("l",cards));
        tempCards.addAll(buildSuitCards("f",cards));
        tempCards.addAll(buildSuitCards("k",cards));

        return tempCards;
    }
    //ek card ne pasa vdhare se same suit che ke nai seri cha ke nai e check karvwanu
    public boolean isPartOfSpread(String currentCard, ArrayList<String> remainCards){
        ArrayList<String> tempCards=new ArrayList<>(remainCards);
        // Only one copy of the current card is removed, so an identical second copy in the list
        // counts as a same-rank partner.
        tempCards.remove(currentCard);
        String suit=getSuit(currentCard);

        // Returns true at the first card that shares the rank in any suit, or is one rank away in
        // the same suit, or is 12 away in the same suit when one of the two is the ace, such as
        // c-1 against c-13.
        for(int i=0;i<tempCards.size();i++){
            if(getRank(currentCard)==getRank(tempCards.get(i))){
                return true;
            }
            else if(suit.equals(getSuit(tempCards.get(i)))){
                if(Math.abs(getRank(currentCard)-getRank(tempCards.get(i)))==1){
                    return true;
                }
                else if(currentCard.equals(suit+"-1") || getRank(tempCards.get(i))==1){
                        if(Math.abs(getRank(currentCard)-getRank(tempCards.get(i)))==12){
                            return true;
                        }
                }
            }
        }
        return false;
    }

    //prefix aap-j single card
    public String getSuit(String card)
    {
        // Returns the text before the first dash, and a name without a dash comes back whole.
        return  card.split("-")[0];
    }
    //SUffix apa j single card
    public int getRank(String card)
    {
        // Parses the number after the first dash. A name without a dash throws
        // ArrayIndexOutOfBoundsException, and a non-numeric rank throws NumberFormatException.
        return  Integer.parseInt(card.split("-")[1]);
    }


    //array mathi highest card lai jay
    public String getHighestCard(ArrayList<String> allcards){
        Logger.log("MIND getHighestCardFromArray "+allcards.toString());
        int highestVal=0;
        String highestCard=null;

        // Starts from the first card, so an empty list throws, and the >= test lets the last of
        // several tied highest ranks win. Example: c-9, l-9, f-4 returns l-9.
        highestVal=getRank(allcards.get(0));
        highestCard=allcards.get(0);

        for(int i=0;i<allcards.size();i++){
            if(getRank(allcards.get(i))>=highestVal){
                highestVal=getRank(allcards.get(i));
                highestCard=allcards.get(i);
            }
        }
        Logger.log("MIND highest card from array "+highestCard);
        return highestCard;
    }

    //every spread as a separate sequence
    public ArrayList<ArrayList<String>> getSequenceSpreads(ArrayList<String> nativeCards){
        Logger.log("MIND getRonSpreadFromAllCard "+nativeCards.toString());

        ArrayList<ArrayList<String>> tempMeld=new ArrayList<>();

        // Every same-suit pair, with i before j and one rank apart, becomes its own two-card meld,
        // so a run of three yields two overlapping pairs. A pair 12 apart is taken only when the
        // ace comes first in the list. Example: c-1, c-2, c-13 gives melds c-1, c-2 and c-1, c-13.
        for(int i=0;i<nativeCards.size();i++){

            Set<String> tempSetMeld=new HashSet<>();

            for(int j=i+1;j<nativeCards.size();j++)
            {
                if (getSuit(nativeCards.get(i)).equals(getSuit(nativeCards.get(j)))) {
                    if (Math.abs(getRank(nativeCards.get(i)) - getRank(nativeCards.get(j))) == 1){

                        tempSetMeld.clear();
                        tempSetMeld.add(nativeCards.get(i));
                        tempSetMeld.add(nativeCards.get(j));
                        ArrayList<String> meld=new ArrayList<>(tempSetMeld);
                        // The set does not keep list order, so buildSuitCards puts the two cards
                        // back into rank order.
                        meld=buildSuitCards(getSuit(meld.get(0)),meld);
                        tempMeld.add(meld);
                    }
                    else {
                        if ((getRank(nativeCards.get(i)) == 1)&& (Math.abs(getRank(nativeCards.get(i)) - getRank(nativeCards.get(j))) == 12)) {
                            tempSetMeld.clear();
                            tempSetMeld.add(nativeCards.get(i));
                            tempSetMeld.add(nativeCards.get(j));
                            ArrayList<String> meld=new ArrayList<>(tempSetMeld);
                            meld=buildSuitCards(getSuit(meld.get(0)),meld);
                            tempMeld.add(meld);
                        }

                    }
                }
            }
        }
        return tempMeld;
    }

    //array mathi smallest card lai jay
    public String getSmallestCard(ArrayList<String> allcards,String opencard){
        Logger.log("MIND getSmallestCardFromArray "+allcards.toString());

        int lowestRank=0;
        String lowestCard=null;

        // With no hand cards the open card is not considered and an empty string is returned.
        if(allcards.size()==0)
            return "";

        ArrayList<String> cards=new ArrayList<>(allcards);
        // The open card is appended last and the <= test keeps the last of several tied lowest
        // ranks, so the open card wins a tie. Example: c-3, l-5 with k-3 returns k-3.
        cards.add(opencard);

        lowestRank=getRank(cards.get(0));
        lowestCard=cards.get(0);

        for(int i=0;i<cards.size();i++){
            if(getRank(cards.get(i))<=lowestRank){
                lowestRank=getRank(cards.get(i));
                lowestCard=cards.get(i);
            }
        }
        Logger.log("MIND Smallest card from array "+lowestCard);
        return lowestCard;
    }

    public String getSpecialSpreadType(ArrayList<String> meldWithExtra){
        ArrayList<Integer> tempInteger=new ArrayList<>();
        for(int i=0;i<meldWithExtra.size();i++)
            tempInteger.add(getRank(meldWithExtra.get(i)));

        // The A-K set is tested first, so ranks holding both 1, 12, 13 and 1, 2, 3 report A-K, and
        // every other mix reports NORMAL.
        Collections.sort(tempInteger);
        //check A-K
        if(tempInteger.contains(1) && tempInteger.contains(13) && tempInteger.contains(12)){
            return "A-K";
        }
        //check A-2-3
        else if(tempInteger.contains(1) && tempInteger.contains(2) && tempInteger.contains(3)){
            return "A-2";
        }
        return "NORMAL";
    }

    //every group of same rank cards as a separate spread
    public ArrayList<ArrayList<String>> getTinSpreads(ArrayList<String> nativeCards){
        Logger.log("MIND getTinSpreadFromAllCard "+nativeCards.toString());

        ArrayList<ArrayList<String>> tempMeld=new ArrayList<>();

        // Each card starts a new set with every later card of its rank, so three of a kind yields
        // the full group and then its last two cards as a second group. Example: c-5, l-5, k-5
        // gives a group of three and a group of two. Because a set is used, the order of cards
        // inside a group is unspecified.
        for(int i=0;i<nativeCards.size();i++){

            Set<String> tempSetMeld=new HashSet<>();
            for(int j=i+1;j<nativeCards.size();j++)
            {
                if ((getRank(nativeCards.get(i)) == getRank(nativeCards.get(j)))) {
                    tempSetMeld.add(nativeCards.get(i));
                    tempSetMeld.add(nativeCards.get(j));
                }
            }

        if(tempSetMeld.size()>=2) {
            tempMeld.add(new ArrayList<String>(tempSetMeld));
        }
        }
        return tempMeld;
    }

    //un used card array apo ke je koi spread ma nathi
    public ArrayList<String> getUnusedCards(ArrayList<String> allCards){
        Logger.log("MIND getUnUsedCardArray "+allCards.toString());
        ArrayList<String> tempCards=new ArrayList<>();

        // Each card is tested against the whole list, which isPartOfSpread copies before removing
        // the card itself. Example: c-2, l-9, c-3 returns only l-9.
        for(int i=0;i<allCards.size();i++)
        {
            if(!isPartOfSpread(allCards.get(i),allCards))
            {
                tempCards.add(allCards.get(i));
            }
        }
        Logger.log("MIND Unused card "+tempCards.toString());
        return tempCards;
    }

    //CHECK FOR CLOSE TOP CARD IS SMALLEST ONLY
    public boolean isSmallestCard(ArrayList<String> nativeCards, String opencard)
    {
        Logger.log("MIND isCheckSmallCardValue "+nativeCards.toString());

        int lowestRank=0;
        String lowestCard=null;

        // An empty hand gives false here, where getSmallestCard returns an empty string.
        if(nativeCards.size()==0)
            return false;

        ArrayList<String> cards=new ArrayList<>(nativeCards);
        cards.add(opencard);

        lowestRank=getRank(cards.get(0));
        lowestCard=cards.get(0);

        for(int i=0;i<cards.size();i++){
            if(getRank(cards.get(i))<=lowestRank){
                lowestRank=getRank(cards.get(i));
                lowestCard=cards.get(i);
            }
        }
        Logger.log("MIND Smallest card from array "+lowestCard);
        // Compares ranks, not names, so the result is true when no hand card ranks below the open
        // card, ties included. Example: hand c-4, l-6 with open card k-4 gives true.
        if(getRank(opencard)==getRank(lowestCard)){
            return true;
        }
        return false;

    }

    //USED IN CARD CHECK CONDITION
    //array mathi same mles spread hoy to aapne te aapde color pramane filter karva
    //if cards are same color than needs to be sorted
    public ArrayList<String> filterBySuit(String suit,ArrayList<String> allcards)
    {
        ArrayList<String> commonCards=new ArrayList<>();
        for(int i=0;i<allcards.size();i++)
        {
            // Matches by substring anywhere in the name, not by exact suit.
            if (allcards.get(i).contains(suit))
            {
                commonCards.add(allcards.get(i));
            }
        }
        Logger.log("MIND same suit cards "+suit+" "+commonCards.toString());
        // Sorts the names as text, so c-10 comes before c-2, and findSpreadMeld sorts the numeric
        // ranks again itself.
        Collections.sort(commonCards);
        return commonCards;
    }
    //array ni suffix mathi sort kari leva ane tema prefix aapi devo pn
    public ArrayList<String> buildSuitCards(String suit,ArrayList<String> cards)
    {
        ArrayList<String> temp=new ArrayList<>();
        ArrayList<Integer> mRank=new ArrayList<>();
        for(int i=0; i<cards.size();i++) {
            // Cards are kept by contains, not an exact suit match; the rebuilt names use the given
            // suit with the rank.
            if (cards.get(i).contains(suit))
                temp.add(cards.get(i));
        }
        for(int i=0;i<temp.size();i++)
        {
            mRank.add(getRank(temp.get(i)));
        }
        // Ranks are sorted as numbers and the names are rebuilt from the given suit, so the result
        // is a new list in rank order.
        Collections.sort(mRank);
        temp.clear();
        for(int i=0;i<mRank.size();i++)
        {
            temp.add(suit+"-"+mRank.get(i));
        }
        return temp;
    }
    //array ni prefix e badhi suffix west jode formate kari devani fakt kevi rite
    public ArrayList<String> formatSuitCards(String suit,ArrayList<String> cards){
        ArrayList<Integer> finalValue=new ArrayList<>();

        for(int i=0; i<cards.size();i++)
        {
            finalValue.add(getRank(cards.get(i)));
        }
        Collections.sort(finalValue);
        // The passed list itself is cleared and refilled, so every holder of it sees the change.
        // Every card is renamed with the given suit, so callers pass cards of one suit only.
        cards.clear();

        for(int i=0;i<finalValue.size();i++)
        {
            cards.add(suit+"-"+finalValue.get(i));
        }
        return cards;
    }

//check for spread make or not
    public boolean isSpreadMade(ArrayList<Integer> spread){
        Logger.log("MIND isSpreadMake called");
        // Expects numerically sorted ranks. mSize counts consecutive steps of 1 between neighbours
        // and resets on any other gap, duplicates included, so two steps mean three cards in a
        // row. Example: 3, 4, 6, 7, 8 counts 1, then 0, then 1 and 2, so the result is true.
        int mSize = 0;
        for (int i = 0; i < spread.size()-1; i++) {
            // A sorted rank list starting with ace that also holds king and queen is tested for
            // the high run A-K-Q, as well as for a plain run from the ace.
            if(i==0 && spread.get(0)==1 && spread.contains(13) && spread.contains(12))
            {
                // In the ace branch, each gap of 12 (king) or of 11 down to 8 (queen down to 9)
                // from the ace adds to mSize. A rank 2 is recorded so that a high card seen after
                // it restarts the count at 1. Example: 1, 12, 13 counts the queen, then the king,
                // and returns true.
                ArrayList<Integer> spreadKArray=new ArrayList<>();
                for (int j = i + 1; j < spread.size(); j++) {
                    if((Math.abs(spread.get(i) - spread.get(j)) == 12))
                    {
                        mSize++;
                    }
                    else if(spread.contains(13) && ((Math.abs(spread.get(i) - spread.get(j)) == 11) || (Math.abs(spread.get(i) - spread.get(j)) == 10) || (Math.abs(spread.get(i) - spread.get(j)) == 9) || (Math.abs(spread.get(i) - spread.get(j)) == 8))){
                        if(!spreadKArray.contains(2))
                            mSize++;
                        else
                        {
                            spreadKArray.clear();
                            mSize=1;
                        }
                    }
                    else if (Math.abs(spread.get(i) - spread.get(j)) == 1) {
                        spreadKArray.add(spread.get(j));
                        mSize++;
                    }
                    else {
                        spreadKArray.clear();
                        mSize = 0;
                    }
                    if (mSize >= 2) {
                        return true;
                    }
                }
                if (Math.abs(spread.get(i) - spread.get(i + 1)) == 1) {
                    mSize++;
                } else {
                    mSize = 0;
                }
                if (mSize >= 2) {
                    return true;
                }
            }else if (Math.abs(spread.get(i) - spread.get(i + 1)) == 1) {
                mSize++;
            } else {
                mSize = 0;
            }
            Logger.log("MIND samecount " + mSize+" "+spread.size());
            if (mSize >= 2 && spread.size()>=3) {
                return true;
            }
        }
        return false;
    }

}
