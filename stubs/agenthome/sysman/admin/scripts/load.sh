# load averages over 1, 5 and 15 minutes
read one five fifteen rest < /proc/loadavg
echo "em_result=$one|$five|$fifteen"
