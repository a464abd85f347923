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

    BetSpot(int type)
    {
        this.type = type;
    }

    public final int getType()
    {
        return type;
    }

    public final int getAmount()
    {
        return amount;
    }

    public final void setAmount(int amount)
    {
        this.amount = amount;
    }

    public final void addAmount(int chip)
    {
        amount += chip;
    }

    public final int getLastAmount()
    {
        return lastAmount;
    }

    public final void setLastAmount(int lastAmount)
    {
        this.lastAmount = lastAmount;
    }
}
