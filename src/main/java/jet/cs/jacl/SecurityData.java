package jet.cs.jacl;

/**
 * The security values of users (their roles and groups) that page access lists are checked
 * against. A run given none checks each user by its own name.
 */
public class SecurityData
{
}
