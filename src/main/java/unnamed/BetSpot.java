package unnamed;

/**
 * One place on the table that takes chips. The type code tells which bet it is, and lastAmount
 * keeps the stake of the last spin for Same Bet.
 */
public final class BetSpot
{

    private int type;
    private int amount;
    private int lastAmount;

    BetSpot(int type1)
    {
        type = type1;
    }

    public final int getType()
    {
        return type;
    }

    public final int getAmount()
    {
        return amount;
    }

    public final void setAmount(int i)
    {
        amount = i;
    }

    public final void addAmount(int i)
    {
        amount += i;
    }

    public final int getLastAmount()
    {
        return lastAmount;
    }

    public final void setLastAmount(int i)
    {
        lastAmount = i;
    }
}
